/*
 * Handles the login-state reply for the main activity by parsing the response as JSON and acting
 * on its integer state field. Only state 3002 is acted on. That state opens the login screen,
 * finishes this activity, stops the Alert service, turns off auto-login and stops the ClockHandler
 * countdown.
 */
package com.yw.jjdz.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.yw.jjdz.service.Alert;
import com.yw.jjdz.util.ApiRequest;
import com.yw.jjdz.util.AppSettings;

import org.json.JSONException;
import org.json.JSONObject;

class LoginStateCallback implements ApiRequest.ResponseListener {
    final MainActivity activity;

    LoginStateCallback(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(final String method, final int requestId, final String response) {
    	Log.e("print", "_----result--" + response);
        // Empty or null responses are skipped. Malformed JSON or a missing state field throws
        // JSONException, which is only printed.
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject json = new JSONObject(response);
                int resultCode = json.getInt("state");
                switch (resultCode) {
                    // session no longer valid: back to the login screen
                    case 3002:
                        Intent intent = new Intent(this.activity, LoginActivity.class);
                        this.activity.startActivity(intent);
                        this.activity.finish();
                        Intent service = new Intent(this.activity, Alert.class);
                        service.setPackage(this.activity.getPackageName());
                        this.activity.stopService(service);
                        AppSettings.getInstance(this.activity).setAutoLogin(false);
                        // Removing pending what-0 messages ends the one-second loop that
                        // ClockHandler keeps posting.
                        this.activity.handler.removeMessages(0);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
