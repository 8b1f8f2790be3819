/*
 * Service that keeps one socket connection for device commands and relays traffic both ways
 * through broadcasts. Incoming frames arrive in onMessage on the client's read thread and are
 * rebroadcast, except B1 replies, whose token is kept in lastReply. Outgoing commands come in
 * through MessageReceiver, which reconnects via ensureConnected and embeds that token. The client
 * is static, so the receiver and every instance share it.
 */
package com.yw.jjdz.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.StrictMode;
import android.util.Log;

import com.yw.jjdz.model.SocketEvent;
import com.yw.jjdz.util.AsyncSocketClient;

public class Message extends Service implements AsyncSocketClient.MessageListener, AsyncSocketClient.CloseListener {
    static AsyncSocketClient socketClient;
    private BroadcastReceiver commandReceiver = new MessageReceiver(this);
    String lastReply;

    public IBinder onBind(Intent intent) {
        Log.v("Message", "ServiceDemo onBind");
        return null;
    }

    public void onCreate() {
        Log.v("Message", "ServiceDemo onCreate");
        super.onCreate();
        // permitAll lets ensureConnected's blocking connect and send run on the main thread from
        // onStart without StrictMode violations.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        socketClient = new AsyncSocketClient();
        socketClient.addMessageListener(this);
        socketClient.addCloseListener(this);
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("com.fw.gps.jjdz.Send");
        // Only senders holding this permission can deliver command broadcasts to the receiver.
        registerReceiver(commandReceiver, intentfilter, getPackageName() + ".permission.SEND_COMMAND", null);
    }

    public void onStart(Intent intent, int startId) {
        Log.v("Message", "ServiceDemo onStart");
        super.onStart(intent, startId);
        if (socketClient == null)
            onCreate();
        ensureConnected();
    }

    /**
     * Returns true when the client was already open, or when a fresh open and connect succeeded
     * and the A1 greeting was sent; it returns false without a client or when connecting fails.
     */
    static boolean ensureConnected() {
        boolean isconnected = false;
        if(socketClient != null){
            if(socketClient.state != SocketEvent.Open){
                socketClient.open();
                if(socketClient.connect()){
                    socketClient.send("YWAPP,A1#");
                }
                else {
                    return isconnected;
                }
            }
            isconnected = true;
        }
        return isconnected;
    }

    public void onDestroy() {
        socketClient.disconnect();
        unregisterReceiver(commandReceiver);
        super.onDestroy();
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v("Message", "ServiceDemo onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    public void onClosed() {
    }

    public void onMessage(String message) {
        Log.i("Message.onReceive", message);
        try {
            // Frames read as prefix, command, token, params. For example, YWAPP,C9,5,a,b
            // broadcasts Command C9 with Parameter a,b, while YWAPP,B1,42 only sets lastReply to
            // 42. A frame without a second field throws and is dropped by the catch.
            String[] fields = message.split(",");
            if (!fields[1].equals("B1")) {
                Intent intent = new Intent();
                intent.setAction("com.fw.gps.jjdz.Recevice");
                intent.putExtra("Command", fields[1]);
                String parameter = "";
                for (int i = 3; i < fields.length; i++)
                    parameter = parameter + fields[i] + ",";
                if (parameter.length() > 0) {
                    intent.putExtra("Parameter", parameter.substring(0, parameter.length() - 1));
                }
                sendBroadcast(intent);
            } else {
                lastReply = fields[2];
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
