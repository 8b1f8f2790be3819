/*
 * Timer task that broadcasts a C1 command for the home activity's device. Each run sends the Send
 * action with Command "C1" and the activity's deviceSn as the Parameter.
 */
package com.yw.jjdz.activity;

import android.content.Intent;

import java.util.TimerTask;

class PeriodicCommandTask extends TimerTask {
    final HomeActivity activity;

    PeriodicCommandTask(final HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent commandIntent = new Intent();
        commandIntent.setAction("com.fw.gps.jjdz.Send");
        commandIntent.putExtra("Command", "C1");
        commandIntent.putExtra("Parameter", this.activity.deviceSn);
        this.activity.sendBroadcast(commandIntent);
    }
}
