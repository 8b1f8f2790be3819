/*
 * Runs on the Timer thread five seconds after a QD command. It clears the shared commandTimer and,
 * if a progress dialog is still set, dismisses it and nulls it.
 */
package com.yw.jjdz.activity;

import java.util.TimerTask;

class QdCommandTask extends TimerTask {
    final QdCommandListener listener;

    QdCommandTask(final QdCommandListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.activity.commandTimer = null;
        if (this.listener.activity.progressDialog != null) {
            this.listener.activity.progressDialog.dismiss();
            this.listener.activity.progressDialog = null;
        }
    }
}
