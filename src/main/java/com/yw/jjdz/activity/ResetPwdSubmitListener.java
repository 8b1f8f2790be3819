/*
 * Validates the new password form and prepares a SetPassword API request. Both fields are trimmed,
 * and empty input or a mismatch shows a toast and stops. Otherwise the request is built with the
 * login name, serial, device phone, key and new password, and the reset screen is set as its
 * response listener.
 */
package com.yw.jjdz.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.yw.jjdz.util.ApiRequest;
import com.yw.jjdz2.R;

import java.util.HashMap;

class ResetPwdSubmitListener implements View.OnClickListener {
	final ResetPwdActivity activity;
	
	ResetPwdSubmitListener(ResetPwdActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		String pwd=activity.pwdInput.getText().toString().trim();
		String cpwd=activity.pwdConfirmInput.getText().toString().trim();
		
		if(TextUtils.isEmpty(pwd) || TextUtils.isEmpty(cpwd)){
			Toast.makeText(activity, R.string.new_password_null, Toast.LENGTH_SHORT).show();
			return;
		}
		
		// The comparison runs on trimmed text, so "abc " and "abc" count as the same password.
		if(!pwd.equals(cpwd)){
			Toast.makeText(activity, R.string.waring_cpassword_same, Toast.LENGTH_SHORT).show();
			return;
		}
		
		ApiRequest request=new ApiRequest(activity,100,true,"SetPassword");
		
		HashMap<String,Object> params=new HashMap<String, Object>();
		params.put("LoginName",activity.name);
		params.put("SN",activity.sn);
		params.put("DevicePhone",activity.tel);
		params.put("Key", activity.key);
		params.put("NewPass",pwd);
		
		request.setResponseListener(activity);
		request.setUrl("https://api.tracker.example/openapiv3.asmx");
		request.setParams(params);
	}
}
