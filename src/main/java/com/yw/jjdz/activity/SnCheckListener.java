/*
 * Checks a device serial on the second registration step. The trimmed input is stored on the
 * activity, and an empty value shows a toast and stops. Otherwise an IsExistDevice request
 * carrying the serial and the activity's key is prepared, with the activity as its response
 * listener.
 */
package com.yw.jjdz.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.yw.jjdz.util.ApiRequest;
import com.yw.jjdz2.R;

import java.util.HashMap;

class SnCheckListener implements View.OnClickListener {
	final Register2Activity activity;
	
	SnCheckListener(Register2Activity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.serialNumber=activity.snInput.getText().toString().trim();
		if(TextUtils.isEmpty(activity.serialNumber)){
			Toast.makeText(activity, R.string.intput_sn, Toast.LENGTH_SHORT).show();
			return;
		}
		
		ApiRequest request=new ApiRequest(activity,0,true,"IsExistDevice");
		
		HashMap<String,Object> params=new HashMap<String, Object>();
		params.put("SN",activity.serialNumber);
		params.put("Key", activity.secretKey);
		
		request.setResponseListener(activity);
		request.setUrl("https://api.tracker.example/openapiv3.asmx");
		request.setParams(params);
	}
}
