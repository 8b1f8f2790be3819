/*
 * Runs a once-per-second countdown for the main activity: each message decrements the shared
 * lockTimeout and posts itself again to the activity's handler one second later.
 */
package com.yw.jjdz.activity;

import android.os.Handler;
import android.os.Message;

class ClockHandler extends Handler {
    final MainActivity activity;

    ClockHandler(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        // once the countdown runs out, restart it and revalidate the login
        if (this.activity.lockTimeout <= 0) {
            this.activity.lockTimeout = this.activity.idleTimeout;
            this.activity.validateLogin();
        }
        // This also runs after a reset, so from an idleTimeout of 60 the next tick sees 59.
        --this.activity.lockTimeout;
        this.activity.handler.sendEmptyMessageDelayed(0, 1000L);
    }
}
