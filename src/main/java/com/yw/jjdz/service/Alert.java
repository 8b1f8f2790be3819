/*
 * Background service that polls for new warnings and posts each one as a system notification. Two
 * sources post an empty message to AlertHandler, which builds the GetNewWarn request on the main
 * thread: a repeating alarm broadcast every 10 seconds, caught by AlertReceiver, and AlertPoller's
 * thread every 15 seconds. onResponse parses the reply, and warnId carries the newest id into the
 * next request's LastID. onStart relies on onCreate having built the alarm intent and the thread,
 * and onDestroy stops all three sources.
 */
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
    /**
     * Starts at 0. It is also the notification id, so a repeated id replaces the shown
     * notification rather than adding one.
     */
    int warnId;
    private Thread pollThread = null;
    private BroadcastReceiver receiver = new AlertReceiver(this);
    /**
     * A new value per notification keeps each tap intent a distinct PendingIntent instead of
     * reusing an earlier one.
     */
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
        // The alarm's broadcast and the receiver's filter share this action; without the match,
        // alarm ticks would never reach the handler.
        String action = getPackageName() + ".MService";
        Intent intent = new Intent();
        intent.setAction(action);
        this.pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction(action);
        registerReceiver(receiver, intentfilter);
        this.pollThread = new Thread(new AlertPoller(this));
    }

    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        try {
            // On a repeated onStart the thread is already started, so start throws
            // IllegalThreadStateException; the catch keeps a single poll thread and still re-arms
            // the alarm.
            this.pollThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The first tick fires immediately and then every 10000 ms, waking the device if it is
        // asleep.
        this.alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 10000L, this.pendingIntent);
    }

    public void onDestroy() {
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        unregisterReceiver(receiver);
        this.alarmManager.cancel(this.pendingIntent);
        if (this.pollThread != null)
            this.pollThread.interrupt();
        super.onDestroy();
    }

    public void onResponse(String method, int requestId, String result) {
        try {
            JSONObject jsonobject = new JSONObject(result);
            Log.e("print","Alert-webReceive----res--" + result);
            Log.e("print","-Alert-get-" + AppSettings.getInstance(this).getAlarmOpen() + "---" +
                    AppSettings.getInstance(this).getAlarmVibrate() + "---" +
                    AppSettings.getInstance(this).getAlarmVoice());
            int state = jsonobject.getInt("state");
            // State 2002 with an id only advances warnId, so later polls skip past that warning
            // without posting anything.
            if (state == 0) {
                Log.e("print","Alert-webReceive------");
                warnId = jsonobject.getInt("id");
                NotificationManager notificationmanager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                Notification.Builder builder = new Notification.Builder(this);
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
                // Sound is chosen only when the voice setting is on: warnSound alarm plays the
                // bundled alarm resource, and a missing or unknown name uses the default sound.
                if (AppSettings.getInstance(this).getAlarmVibrate())
                    notification.defaults = notification.defaults | Notification.DEFAULT_VIBRATE;
                if (AppSettings.getInstance(this).getAlarmVoice()) {
                    String sound = "";
                    if (jsonobject.has("warnSound"))
                        sound = jsonobject.getString("warnSound");
                    if (sound.equals("cmwgh"))
                        notification.sound = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.cmwgh);
                    else if (sound.equals("alarm"))
                        notification.sound = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.alarm);
                    else
                        notification.defaults = notification.defaults | Notification.DEFAULT_SOUND;
                }
                notificationmanager.notify(warnId, notification);
                Log.i("Alert", String.valueOf(warnId));
            } else if (state == 2002 && jsonobject.has("id"))
                warnId = jsonobject.getInt("id");
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }
}
