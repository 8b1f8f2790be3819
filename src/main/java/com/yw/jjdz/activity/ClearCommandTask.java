/*
 * Timeout task scheduled by LockCommandListener. It closes the home screen's progress dialog if
 * one is still shown, then clears the commandTimer reference.
 */
package com.yw.jjdz.activity;

import java.util.TimerTask;

class ClearCommandTask extends TimerTask {

	final LockCommandListener listener;
	
	ClearCommandTask(final LockCommandListener listener) { this.listener=listener; }
	
	@Override
	public void run() {
		if (listener.activity.progressDialog != null) {
			listener.activity.progressDialog.dismiss();
			listener.activity.progressDialog = null;
		}
		listener.activity.commandTimer = null;
	}

}
