/*
 * Handler that reacts to every message by showing a long login-error toast over the Control
 * activity, then calling its showPasswordDialog.
 */
package com.yw.jjdz.ble;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.yw.jjdz2.R;

class LoginErrorHandler extends Handler{
	final Control control;
	LoginErrorHandler(Control control){
		this.control = control;
	}
	
	@Override
	public void handleMessage(Message msg) {
		try {
			super.handleMessage(msg);
			Toast.makeText(control, R.string.waring_login_error, Toast.LENGTH_LONG).show();
			control.showPasswordDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
