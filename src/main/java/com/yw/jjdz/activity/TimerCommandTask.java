/*
 * Fires on the Timer thread five seconds after an XH command. It dismisses and clears the home
 * activity's progress dialog if one is set, then clears commandTimer.
 */
package com.yw.jjdz.activity;

import java.util.TimerTask;

class TimerCommandTask extends TimerTask {
    final TimerCommandListener listener;

    TimerCommandTask(final TimerCommandListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (this.listener.activity.progressDialog != null) {
            this.listener.activity.progressDialog.dismiss();
            this.listener.activity.progressDialog = null;
        }
        this.listener.activity.commandTimer = null;
    }
}
