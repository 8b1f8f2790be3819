/*
 * Sends each command broadcast to the socket, reconnecting first, as
 * YWAPP,command,lastReply,parameter#. A missing extra or an unset lastReply is written as the text
 * null.
 */
package com.yw.jjdz.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MessageReceiver extends BroadcastReceiver {
    final Message service;

    MessageReceiver(Message service)
    {
        this.service = service;
    }

    public void onReceive(Context context, Intent intent)
    {
        if (intent.getAction().equals("com.fw.gps.jjdz.Send")) {
            Message.ensureConnected();
            Message.socketClient.send("YWAPP," + intent.getStringExtra("Command") + "," + this.service.lastReply + "," + intent.getStringExtra("Parameter") + "#");
        }
    }
}
