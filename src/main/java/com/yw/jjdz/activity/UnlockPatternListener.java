/*
 * Checks a drawn unlock pattern against the gesture activity's stored password and acts on the
 * result. On a match with isReset set, it sends a SetShoushimm request with an empty value. On a
 * match otherwise, it uses source to open Pay or to request the device list, then closes the
 * screen. A mismatch shows an error and counts the attempt, and once count passes 3 the user is
 * logged out. Every request replies to the activity as its response listener.
 */
package com.yw.jjdz.activity;

import android.content.Intent;
import android.util.Log;

import com.yw.jjdz.lock.LocusPassWordView;
import com.yw.jjdz.util.ApiRequest;
import com.yw.jjdz.util.AppSettings;
import com.yw.jjdz2.R;

import java.util.HashMap;

class UnlockPatternListener implements LocusPassWordView.PatternListener {
    final JiesuoActivity activity;

    UnlockPatternListener(final JiesuoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPatternComplete(final String password) {
        Log.d("print","----pass--check");
        if (this.activity.password.equals(password)) {
        	Log.d("print","---jiesuo-"+this.activity.isReset);
        	if(activity.isReset){
        		// clears the stored gesture password on the server
        		ApiRequest request = new ApiRequest(activity, 10, true, "SetShoushimm");
                final HashMap<String, Object> parameters = new HashMap<String, Object>();
                parameters.put("Key", "YOUR_API_KEY");
                parameters.put("UserID", AppSettings.getInstance(this.activity).getUserId());
                parameters.put("Shoushimm", "");
                request.setResponseListener(this.activity);
                request.setUrl("https://app.example/openapiv3.asmx");
                request.setParams(parameters);
        	}else{
        		// A source other than "pay" or "home" takes no action and leaves the screen open.
        		if(activity.source.equals("pay")){
                	Intent intent = new Intent(this.activity,Pay.class);
                	this.activity.startActivity(intent);
                	// The lock flag is cleared and this screen finished right after Pay starts, so
                	// this screen is removed from the back stack.
                	AppSettings.getInstance(this.activity).setLock(false);
                	this.activity.finish();
                }else if(activity.source.equals("home")){
                	ApiRequest request = new ApiRequest(this.activity, 100, true, "GetDeviceList");
                	HashMap<String, Object> parameters = new HashMap<String, Object>();
                	// This branch reads the settings singleton with a null context, relying on an
                	// instance that already exists.
                	Log.d("print","ID--"+AppSettings.getInstance(null).getUserId()+"--Time-"+AppSettings.getInstance(null).getTimeZone());
                	parameters.put("ID", AppSettings.getInstance(null).getUserId());
                	parameters.put("PageNo", "1");
                	parameters.put("PageCount", "1000");
                	parameters.put("TypeID", "0");
                	parameters.put("IsAll", true);
                	parameters.put("TimeZone", AppSettings.getInstance(null).getTimeZone());
                	parameters.put("Key", "YOUR_API_KEY");
                	request.setUrl("https://app.example/openapiv3.asmx");
                	request.setResponseListener(this.activity);
                	request.setParams(parameters);
                	// The screen finishes as soon as the request is set up, while the activity is
                	// still registered as its listener.
                	AppSettings.getInstance(activity).setLock(false);
        	        this.activity.finish();
                }
        	}
        } else if (this.activity.count <= 3) {
            this.activity.showToast(this.activity.getResources().getString(R.string.gesture_password_error));
            this.activity.lockView.clearPattern();
            ++this.activity.count;
        } else {
            this.activity.showToast(this.activity.getResources().getString(R.string.gesture_password_error2));
            this.activity.logout();
        }
    }

    @Override
    public boolean onPasswordSet(final boolean saved) {
        return false;
    }
}
