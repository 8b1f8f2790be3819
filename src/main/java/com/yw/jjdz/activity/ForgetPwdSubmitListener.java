/*
 * Reads the login name, serial number and device phone from the recovery form. When all three are
 * filled, it sends them with the activity's app key as a ValidForgetPass request; otherwise it
 * shows a toast.
 */
package com.yw.jjdz.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.yw.jjdz.util.ApiRequest;
import com.yw.jjdz2.R;

import java.util.HashMap;

class ForgetPwdSubmitListener implements OnClickListener {

	final ForgetPwdActivity activity;
	
	ForgetPwdSubmitListener(ForgetPwdActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// The trimmed values are written to the activity's fields before validation, so they stay
		// there even when the check fails.
		activity.userName = activity.usernameInput.getText().toString().trim();
		activity.serialNumber = activity.snInput.getText().toString().trim();
		activity.telephone = activity.telInput.getText().toString().trim();
		// TextUtils.isEmpty is true for null or zero length, so a single blank field is enough to
		// skip the request.
		if ((!TextUtils.isEmpty(activity.userName)) && (!TextUtils.isEmpty(activity.serialNumber)) && (!TextUtils.isEmpty(activity.telephone))) {
			ApiRequest request = new ApiRequest(activity, 0, true, "ValidForgetPass");
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("LoginName", activity.userName);
			params.put("SN", activity.serialNumber);
			params.put("Key", activity.appKey);
			params.put("DevicePhone", activity.telephone);
			// The reply goes to the activity with request code 0.
			request.setResponseListener(activity);
			request.setUrl("https://api.tracker.example/openapiv3.asmx");
			request.setParams(params);
		} else {
			Toast.makeText(activity, R.string.intput_null, Toast.LENGTH_SHORT).show();
		}
	}

}
