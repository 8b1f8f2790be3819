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
        StrictMode.ThreadPolicy threadpolicy = (new StrictMode.ThreadPolicy.Builder()).permitAll().build();
        StrictMode.setThreadPolicy(threadpolicy);
        socketClient = new AsyncSocketClient();
        socketClient.addMessageListener(this);
        socketClient.addCloseListener(this);
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("com.fw.gps.jjdz.Send");
        registerReceiver(commandReceiver, intentfilter, getPackageName() + ".permission.SEND_COMMAND", null);
    }

    public void onStart(Intent intent, int i) {
        Log.v("Message", "ServiceDemo onStart");
        super.onStart(intent, i);
        if (socketClient == null)
            onCreate();
        ensureConnected();
    }

    static boolean ensureConnected() {
        boolean isconnected;
        isconnected = false;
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

    public int onStartCommand(Intent intent, int i, int j) {
        Log.v("Message", "ServiceDemo onStartCommand");
        return super.onStartCommand(intent, i, j);
    }

    public void onClosed() {
    }

    public void onMessage(String s) {
        Log.i("Message.onReceive", s);
        try {
            String[] as = s.split(",");
            if (!as[1].equals("B1")) {
                Intent intent = new Intent();
                intent.setAction("com.fw.gps.jjdz.Recevice");
                intent.putExtra("Command", as[1]);
                String s1 = "";
                for (int i = 3; i < as.length; i++)
                    s1 = (new StringBuilder(String.valueOf(s1))).append(as[i]).append(",").toString();
                if (s1.length() > 0) {
                    intent.putExtra("Parameter", s1.substring(0, s1.length() - 1));
                }
                sendBroadcast(intent);
            } else {
                lastReply = as[2];
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
