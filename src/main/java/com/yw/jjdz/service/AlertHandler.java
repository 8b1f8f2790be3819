/*
 * Turns each poll trigger for Alert into a GetNewWarn request whose reply goes to
 * Alert.onResponse.
 */
package com.yw.jjdz.service;

import android.os.Handler;
import android.util.Log;

import com.yw.jjdz.util.ApiRequest;
import com.yw.jjdz.util.AppSettings;

import java.util.HashMap;

class AlertHandler extends Handler {

    final Alert alert;

    AlertHandler(Alert alert)
    {
        this.alert = alert;
    }

    public void handleMessage(android.os.Message msg)
    {
        try {
            super.handleMessage(msg);
            Log.e("print", "Alert-------");
            ApiRequest apirequest = new ApiRequest(this.alert, 0, false, "GetNewWarn");
            HashMap hashmap = new HashMap();
            hashmap.put("ID", AppSettings.getInstance(this.alert).getUserId());
            hashmap.put("TypeID", "0");
            // This is the newest warning id Alert has seen, so only warnings after it are asked
            // for; it is 0 before any reply.
            hashmap.put("LastID", alert.warnId);
            hashmap.put("TimeZones", AppSettings.getInstance(this.alert).getTimeZone());
            hashmap.put("Language", this.alert.getResources().getConfiguration().locale.getLanguage());
            hashmap.put("Key", "YOUR_API_KEY");
            apirequest.setResponseListener(alert);
            apirequest.setParams(hashmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
