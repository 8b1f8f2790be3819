/*
 * Timer task that closes the home screen's progress dialog if one is showing, then drops the
 * stored command timer.
 */
package com.yw.jjdz.activity;

import java.util.TimerTask;

class ClearProgressTask extends TimerTask {

	final HomeActivity activity;
	
	ClearProgressTask(final HomeActivity activity) { this.activity=activity; }
	
	@Override
	public void run() {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
		}
		activity.commandTimer = null;
	}

}
