package com.yw.jjdz.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AlertReceiver extends BroadcastReceiver {
    final Alert alert;

    AlertReceiver(Alert p1) {
        super();
        this.alert = p1;
        return;
    }

    public void onReceive(Context p2, Intent p3)
    {
        this.alert.handler.sendEmptyMessage(0);
        return;
    }
}
