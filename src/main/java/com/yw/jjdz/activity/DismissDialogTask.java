/*
 * Timer task that closes the home screen's progress dialog and clears commandTimer from the
 * timer's thread.
 */
package com.yw.jjdz.activity;

import android.os.Looper;

import java.util.TimerTask;

class DismissDialogTask extends TimerTask {

	final CommandReceiver receiver;
	
	DismissDialogTask(final CommandReceiver receiver) { this.receiver=receiver; }
	
	@Override
	public void run() {
		Looper.prepare();
		if (receiver.activity.progressDialog != null) {
			receiver.activity.progressDialog.dismiss();
			receiver.activity.progressDialog = null;
		}
		receiver.activity.commandTimer = null; 
		// Quitting before loop() lets loop() handle messages already due and then return, so the
		// timer thread is not left blocked.
		Looper.myLooper().quitSafely();
		Looper.loop();
	}

}
