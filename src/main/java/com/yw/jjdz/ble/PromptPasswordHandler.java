/*
 * Handler that opens the control's password dialog for any message, whatever its code, on its
 * looper.
 */
package com.yw.jjdz.ble;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the password dialog.
 */
class PromptPasswordHandler extends Handler{
	final Control control;
	PromptPasswordHandler(Control control){
		this.control = control;
	}

	@Override
	public void handleMessage(Message msg) {
		control.showPasswordDialog();
	}

}
