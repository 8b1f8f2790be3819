/*
 * Process-wide store for login, device, alarm and lock preferences, backed by the private
 * SharedPreferences file config, with a separate history file for the static cache. getInstance
 * returns one shared object, so every caller reads and writes the same values. Each setter uses
 * commit, which writes synchronously before returning. Getters never fail on a missing key; they
 * return the default written in each, such as 0, an empty string or false.
 */
package com.yw.jjdz.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class AppSettings {
    public static String tag;
    /** The last history reply, handed from the query to the playback screen. */
    public static String cache;
    /**
     * Guards the lazy creation in getInstance so two threads cannot both build an instance.
     */
    private static Lock lock = new ReentrantLock();
    private static AppSettings instance;

    private SharedPreferences prefs;

    public AppSettings(Context context)
    {
        // MODE_PRIVATE keeps the config file readable only by this app.
        prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /**
     * The first caller's context opens the file; later contexts are ignored and get the same
     * instance.
     */
    public static AppSettings getInstance(Context context)
    {
        lock.lock();
        if(instance == null)
            instance = new AppSettings(context);
        lock.unlock();
        return instance;
    }

    public int getMapType() {
        return prefs.getInt("mapType", 0);
    }

    public void setMapType(int mapType) {
        prefs.edit().putInt("mapType", mapType).commit();
    }
    public void setFirstEnter(Boolean firstenter){
        prefs.edit().putBoolean("firstEnter", firstenter).commit();
    }

    /**
     * Returns 0 until setUserId has run; Alert sends this value as the ID of each poll.
     */
    public int getUserId(){
        return prefs.getInt("userId", 0);
    }
    public void setUserId(int id){
        prefs.edit().putInt("userId", id).commit();
    }

    public String getUserName(){
        return prefs.getString("userName", "");
    }
    public void setUserName(String name){
        prefs.edit().putString("userName", name).commit();
    }

    public String getTimeZone(){
        return prefs.getString("timeZone", "");
    }
    public void setTimeZone(String zone){
        prefs.edit().putString("timeZone", zone).commit();
    }

    public int getSelectedDevice() {
        return prefs.getInt("selectedDevice", 0);
    }

    public void setSelectedDevice(int deviceId){
        prefs.edit().putInt("selectedDevice", deviceId).commit();
    }

    public String getSelectedDeviceName()
    {
        return prefs.getString("selectedDeviceName", "");
    }

    public void setSelectedDeviceName(String deviceName){
        prefs.edit().putString("selectedDeviceName", deviceName).commit();
    }

    public String getUserPass() {
        return prefs.getString("userPass", "");
    }

    public void setUserPass(String pass){
        prefs.edit().putString("userPass", pass).commit();
    }


    public boolean getLoginRemember(){
        return prefs.getBoolean("loginRemember", false);
    }

    public void setLoginRemember(boolean bLoginRemember){
        prefs.edit().putBoolean("loginRemember", bLoginRemember).commit();
    }

    public boolean getAutoLogin(){
        return prefs.getBoolean("AutoLogin", false);
    }

    public void setAutoLogin(boolean bAutoLogin){
        prefs.edit().putBoolean("AutoLogin", bAutoLogin).commit();
    }

    public void setTemp(String temp){
        prefs.edit().putString("temp", temp).commit();
    }
    public String getTemp(){
        // Returns 28.5°C until setTemp has stored a value.
        return prefs.getString("temp","28.5°C");
    }

    public void setPass(String pass){
        prefs.edit().putString("pass", pass).commit();
    }
    public String getPass(){
        return prefs.getString("pass", "");
    }

    public void setAlarmOpen(boolean isopen){
        prefs.edit().putBoolean("alarmOpen",isopen).commit();
    }
    public boolean getAlarmOpen(){
        return prefs.getBoolean("alarmOpen",false);
    }

    public void setAlarmVoice(boolean isopen){
        prefs.edit().putBoolean("alarmVoice",isopen).commit();
    }
    public boolean getAlarmVoice(){
        // Alert checks this before attaching any sound to a warning notification.
        return prefs.getBoolean("alarmVoice",false);
    }



    public void setAlarmVibrate(boolean isopen){
        // Stored under alarmVir, the same key getAlarmVibrate reads; Alert adds vibration when it
        // is true.
        prefs.edit().putBoolean("alarmVir",isopen).commit();
    }
    public boolean getAlarmVibrate(){
        return prefs.getBoolean("alarmVir",false);
    }

    public void setGestureState(boolean isopen){
        prefs.edit().putBoolean("gestureState",isopen).commit();
    }
    public boolean getGestureState(){
        return prefs.getBoolean("gestureState",false);
    }



    public void setDeviceSim(String sim){
        prefs.edit().putString("deviceSIM", sim).commit();
    }
    public String getDeviceSim(){
        return prefs.getString("deviceSIM","");
    }

    public void setSn(String sn){
        prefs.edit().putString("SN", sn).commit();
    }

    public void setLoginKey(String key){
        prefs.edit().putString("loginKey", key).commit();
    }

    public String getLoginKey(){
        return prefs.getString("loginKey", "");
    }
    public void setTime(String time){
        prefs.edit().putString("time", time).commit();
    }
    public String getTime(){
        // Returns the string 30 until setTime has run, so callers receive text, not a number.
        return prefs.getString("time", "30");
    }

    public void setLock(boolean lock){
        prefs.edit().putBoolean("lock", lock).commit();
    }

    public boolean getLock(){
        // Unlike the other flags, this defaults to true when it has never been set.
        return prefs.getBoolean("lock",true);
    }

    public String getBlePass(){
        return prefs.getString("BlePass","");
    }

    public void setBlePass(String blepass){
        prefs.edit().putString("BlePass", blepass).commit();
    }

    public String getBleAddress(){
        return prefs.getString("BleAddress","");
    }

    public void setBleAddress(String address){
        prefs.edit().putString("BleAddress", address).commit();
    }

    public void setServerIndex(int index){
        prefs.edit().putInt("serverIndex", index).commit();
    }

    /** Keeps the history hand-over across a restart of the process: saves it, or restores it when lost. */
    public static void refreshCache(Context context){
        // A fresh process has cache null and reloads the saved text, which is still null if
        // nothing was ever saved. A process that already holds a value overwrites the saved copy
        // with it.
        SharedPreferences history = context.getSharedPreferences("history", Context.MODE_PRIVATE);
        if (cache == null)
            cache = history.getString("cache", null);
        else
            history.edit().putString("cache", cache).commit();
    }

}
