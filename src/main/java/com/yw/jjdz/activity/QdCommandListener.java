/*
 * On a dialog button press, shows a spinner, broadcasts a C2 command whose QD parameter is built
 * from the saved time, and schedules QdCommandTask to close the spinner five seconds later. The
 * commandTimer and progressDialog fields belong to the home activity and are shared with the other
 * command listeners and tasks.
 */
package com.yw.jjdz.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.yw.jjdz.util.AppSettings;
import com.yw.jjdz2.R;

import java.util.Timer;

class QdCommandListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;

    QdCommandListener(final HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.activity.progressDialog = new ProgressDialog(this.activity);
        this.activity.progressDialog.setMessage(this.activity.getResources().getString(R.string.commanding));
        // The spinner is not cancelable, so the user cannot close it; the timer task dismisses it.
        this.activity.progressDialog.setCancelable(false);
        this.activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.activity.progressDialog.show();
        Intent commandIntent = new Intent();
        commandIntent.setAction("com.fw.gps.jjdz.Send");
        commandIntent.putExtra("Command", "C2");
        final String qd = AppSettings.getInstance(this.activity).getTime();
        // With deviceSn "D1" and time "0800", the parameter reads "D1,QD0800,999999999".
        commandIntent.putExtra("Parameter", this.activity.deviceSn + ",QD" + qd + "," + 999999999);
        this.activity.sendBroadcast(commandIntent);
        // An earlier timer is cancelled first so that its task cannot close this new spinner
        // early.
        if (this.activity.commandTimer != null) {
            this.activity.commandTimer.cancel();
            this.activity.commandTimer.purge();
        }
        // hide the progress dialog after 5 seconds
        this.activity.commandTimer = new Timer();
        this.activity.commandTimer.schedule(new QdCommandTask(this), 5000L);
    }
}
