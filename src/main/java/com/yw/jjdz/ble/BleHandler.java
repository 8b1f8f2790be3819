package com.yw.jjdz.ble;

import android.os.Handler;
import android.os.Message;

/**
 * Hands a line received from the module (msg.obj) to the control on the main thread.
 */
class BleHandler extends Handler{
	final Control control;
	BleHandler(Control control){
		this.control = control;
	}

	@Override
	public void handleMessage(Message msg) {
		// msg.obj must be a String. GattCallbackImpl sends the notified bytes decoded with the
		// platform charset.
		control.handleReceived((String) msg.obj);
	}

}
