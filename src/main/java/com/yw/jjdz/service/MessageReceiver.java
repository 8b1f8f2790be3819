package com.yw.jjdz.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MessageReceiver extends BroadcastReceiver {
    final Message service;

    MessageReceiver(Message p1)
    {
        super();
        this.service = p1;
        return;
    }

    public void onReceive(Context p3, Intent p4)
    {
        if (p4.getAction().equals("com.fw.gps.jjdz.Send")) {
            Message.ensureConnected();
            Message.socketClient.send((new StringBuilder("YWAPP,")).append(p4.getStringExtra("Command")).append(",").append(this.service.lastReply).append(",").append(p4.getStringExtra("Parameter")).append("#").toString());
        }
        return;
    }
}
