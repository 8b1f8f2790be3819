/*
 * Forwards each alarm broadcast that Alert registered for to Alert's handler as a poll trigger.
 */
package com.yw.jjdz.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AlertReceiver extends BroadcastReceiver {
    final Alert alert;

    AlertReceiver(Alert alert) {
        this.alert = alert;
    }

    public void onReceive(Context context, Intent intent)
    {
        this.alert.handler.sendEmptyMessage(0);
    }
}
