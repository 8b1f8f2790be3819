package com.yw.jjdz.ble;

import android.os.Handler;
import android.os.Message;

import com.yw.jjdz2.R;

/**
 * Shows the connection on the list button: message 1 connected, 0 not connected. Once the
 * control is connected the blinking of the connection attempt stops and it stays lit.
 */
class StateHandler extends Handler{
	final Control control;
	StateHandler(Control control){
		this.control = control;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only the first message after connecting stops the blinking. The thread is dropped so it
		// is not interrupted twice.
		if (control.connected && control.blinkThread != null) {
			control.blinkThread.interrupt();
			control.blinkThread = null;
		}
		// connected wins over the message: a 0 arriving after the link is up still shows the
		// connected icon.
		if (msg.what == 1 || control.connected) {
			control.listButton.setImageResource(R.drawable.ble_connected);
		} else {
			control.listButton.setImageResource(R.drawable.ble_disconnected);
		}
	}

}
