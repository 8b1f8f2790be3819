/*
 * Timer task that drops the stored command timer, then closes the home screen's progress dialog if
 * one is still shown.
 */
package com.yw.jjdz.activity;

import java.util.TimerTask;

class ResetTimerTask extends TimerTask {

	final HomeActivity activity;
	
	ResetTimerTask(final HomeActivity activity) { this.activity=activity; }
	
	@Override
	public void run() {
		activity.commandTimer = null;
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
		}
	}

}
