package com.yw.jjdz.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.yw.jjdz.activity.AlarmActivity;
import com.yw.jjdz.util.ApiRequest;
import com.yw.jjdz.util.AppSettings;
import com.yw.jjdz2.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Alert extends Service implements ApiRequest.ResponseListener {
    int warnId;
    private Thread pollThread = null;
    private BroadcastReceiver receiver = new AlertReceiver(this);
    private int requestCode;
    AlarmManager alarmManager;
    PendingIntent pendingIntent;
    Handler handler = new AlertHandler(this);

    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate() {
        super.onCreate();
        this.alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        String action = (new StringBuilder(String.valueOf(getPackageName()))).append(".MService").toString();
        Intent intent = new Intent();
        intent.setAction(action);
        this.pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction(action);
        registerReceiver(receiver, intentfilter);
        this.pollThread = new Thread(new AlertPoller(this));
    }

    public void onStart(Intent intent, int i) {
        super.onStart(intent, i);
        try {
            this.pollThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.alarmManager.setRepeating(0, System.currentTimeMillis(), 10000L, this.pendingIntent);
    }

    public void onDestroy() {
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        unregisterReceiver(receiver);
        this.alarmManager.cancel(this.pendingIntent);
        if (this.pollThread != null)
            this.pollThread.interrupt();
        super.onDestroy();
    }

    public void onResponse(String s, int i, String s1) {
        try {
            JSONObject jsonobject = new JSONObject(s1);
            Log.e("print","Alert-webReceive----res--" + s1);
            Log.e("print","-Alert-get-" + AppSettings.getInstance(this).getAlarmOpen() + "---" +
                    AppSettings.getInstance(this).getAlarmVibrate() + "---" +
                    AppSettings.getInstance(this).getAlarmVoice());
            int j = jsonobject.getInt("state");
            if (j == 0) {
                Log.e("print","Alert-webReceive------");
                warnId = jsonobject.getInt("id");
                NotificationManager notificationmanager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                android.app.Notification.Builder builder = new android.app.Notification.Builder(this);
                builder.setSmallIcon(R.drawable.icon).setWhen(System.currentTimeMillis()).setAutoCancel(true);
                Intent intent = new Intent();
                intent.setClass(this, AlarmActivity.class);
                requestCode++;
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                builder.setContentIntent(PendingIntent.getActivity(this, requestCode, intent, 0));
                builder.setContentTitle(jsonobject.getString("warnTxt"));
                builder.setContentText(jsonobject.getString("warnTime"));
                Notification notification = builder.getNotification();
                Log.e("print","-Alert-get-" + AppSettings.getInstance(this).getAlarmOpen() + "---"
                        + AppSettings.getInstance(this).getAlarmVibrate() + "---"
                        + AppSettings.getInstance(this).getAlarmVoice());
                if (AppSettings.getInstance(this).getAlarmVibrate())
                    notification.defaults = notification.defaults | Notification.DEFAULT_VIBRATE;
                if (AppSettings.getInstance(this).getAlarmVoice()) {
                    String s2 = "";
                    if (jsonobject.has("warnSound"))
                        s2 = jsonobject.getString("warnSound");
                    if (s2.equals("cmwgh"))
                        notification.sound = Uri.parse((new StringBuilder("android.resource://")).append(getPackageName()).append("/2131099650").toString());
                    else if (s2.equals("alarm"))
                        notification.sound = Uri.parse((new StringBuilder("android.resource://")).append(getPackageName()).append("/2131099648").toString());
                    else
                        notification.defaults = notification.defaults | Notification.DEFAULT_SOUND;
                }
                notificationmanager.notify(warnId, notification);
                Log.i("Alert", String.valueOf(warnId));
            } else if (j == 2002 && jsonobject.has("id"))
                warnId = jsonobject.getInt("id");
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }
}
