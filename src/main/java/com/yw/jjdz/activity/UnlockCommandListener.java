/*
 * Dialog button handler that sends the unlock command. It shows a non-cancelable spinner,
 * broadcasts a "C2" send intent for the current device and starts a 5-second timeout. When a reply
 * arrives, CommandReceiver closes the dialog and cancels the timer; otherwise UnlockTimeoutTask
 * closes the dialog.
 */
package com.yw.jjdz.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.yw.jjdz2.R;

import java.util.Timer;

class UnlockCommandListener implements DialogInterface.OnClickListener {

	final HomeActivity activity;
	
	UnlockCommandListener(final HomeActivity activity) { this.activity=activity; }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.progressDialog = new ProgressDialog(activity);
		activity.progressDialog.setMessage(activity.getResources().getString(R.string.commanding));
		activity.progressDialog.setCancelable(false);
		activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		activity.progressDialog.show();
		Intent intent = new Intent();
		intent.setAction("com.fw.gps.jjdz.Send");
		intent.putExtra("Command", "C2");
		// Parameter is the device serial, the code KS and a fixed third field, separated by
		// commas.
		intent.putExtra("Parameter", activity.deviceSn + ",KS,999999999");
		activity.sendBroadcast(intent);
		if (activity.commandTimer != null) {
			activity.commandTimer.cancel();
			activity.commandTimer.purge();
		}
		activity.commandTimer = new Timer();
		activity.commandTimer.schedule(new UnlockTimeoutTask(this), 5000);
	}

}
