/*
 * Timeout task for the unlock command. If no reply has cancelled it within 5 seconds, it clears
 * commandTimer and closes the progress dialog if one is still shown.
 */
package com.yw.jjdz.activity;

import java.util.TimerTask;

class UnlockTimeoutTask extends TimerTask {

	final UnlockCommandListener listener;
	
	UnlockTimeoutTask(final UnlockCommandListener listener) { this.listener=listener; }
	
	@Override
	public void run() {
		listener.activity.commandTimer = null;
		if (listener.activity.progressDialog != null) {
			listener.activity.progressDialog.dismiss();
			listener.activity.progressDialog = null;
		}
	}

}
