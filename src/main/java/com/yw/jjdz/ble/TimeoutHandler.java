package com.yw.jjdz.ble;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.yw.jjdz2.R;

/**
 * The link to the module is lost (or the attempt timed out): stops the blinking and shows the
 * control as not connected.
 */
class TimeoutHandler extends Handler{
	final Control control;
	TimeoutHandler(Control control){
		this.control = control;
	}

	@Override
	public void handleMessage(Message msg) {
		if (control.blinkThread != null) {
			control.blinkThread.interrupt();
			control.blinkThread = null;
		}
		// This is set before the state message, so StateHandler shows the not-connected icon.
		control.connected = false;
		control.stateHandler.sendEmptyMessage(0);
		Toast.makeText(control, R.string.dev_disconnect, Toast.LENGTH_SHORT).show();
	}

}
