/*
 * Reacts to the gesture password switch. Turning it on opens SetPasswordActivity. Turning it off
 * hides the set and reset buttons and sends a SetShoushimm request with an empty value, and
 * GestureClearCallback handles the reply under request code 10.
 */
package com.yw.jjdz.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.yw.jjdz.lock.SetPasswordActivity;
import com.yw.jjdz.util.ApiRequest;
import com.yw.jjdz.util.AppSettings;

import java.util.HashMap;

class GestureSwitchListener implements CompoundButton.OnCheckedChangeListener {

	final GestureSetActivity activity;
	
	GestureSwitchListener(GestureSetActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			Intent intent = new Intent();
			intent.setClass(activity, SetPasswordActivity.class);
			activity.startActivity(intent);
		} else {
			// INVISIBLE hides both buttons but keeps their space in the layout.
			activity.setButton.setVisibility(View.INVISIBLE);
			activity.resetButton.setVisibility(View.INVISIBLE);
			// Code 10 must match the case that GestureClearCallback checks, or the reply is
			// ignored.
			ApiRequest request = new ApiRequest(activity, 10, true, "SetShoushimm");
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("UserID", AppSettings.getInstance(activity).getUserId());
			// An empty value is sent here. The local copy is cleared only after the reply reports
			// 1.
			params.put("Shoushimm", "");
			params.put("Key", "YOUR_API_KEY");
			request.setUrl("https://api.tracker.example/openapiv3.asmx");
			request.setResponseListener(new GestureClearCallback(this));
			request.setParams(params);
		}
	}

}
