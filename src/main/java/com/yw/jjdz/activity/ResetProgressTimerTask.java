/*
 * Timer task for the home screen. If a progress dialog is set, it is dismissed and cleared, and
 * then the shared commandTimer reference is dropped.
 */
package com.yw.jjdz.activity;

import java.util.TimerTask;

class ResetProgressTimerTask extends TimerTask {
    final HomeActivity activity;

    ResetProgressTimerTask(final HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
            this.activity.progressDialog = null;
        }
        this.activity.commandTimer = null;
    }
}
