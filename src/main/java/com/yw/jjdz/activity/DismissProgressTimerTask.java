/*
 * Timer callback for the home screen that clears the stored commandTimer and, if a progress dialog
 * is set, dismisses it and drops the reference.
 */
package com.yw.jjdz.activity;

import java.util.TimerTask;

class DismissProgressTimerTask extends TimerTask {
    final HomeActivity activity;

    DismissProgressTimerTask(final HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.commandTimer = null;
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
            this.activity.progressDialog = null;
        }
    }
}
