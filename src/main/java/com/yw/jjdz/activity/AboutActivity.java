/*
 * Shows the about text for the app. onCreate sets up an "About" request with type "android" and
 * registers the activity as its listener. onResponse writes whatever string comes back straight
 * into the about TextView, without parsing it. The back area gets its own listener, and every
 * onResume runs the lock check before the screen is used.
 */
package com.yw.jjdz.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yw.jjdz.util.ApiRequest;
import com.yw.jjdz.util.ApiRequest.ResponseListener;
import com.yw.jjdz.util.AppSettings;
import com.yw.jjdz2.R;

import java.util.HashMap;

public class AboutActivity extends Activity implements ResponseListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about);

	    LinearLayout layout = (LinearLayout)findViewById(R.id.button_back);
	    layout.setOnClickListener(new AboutFinishListener(this));
	    
	    ApiRequest request = new ApiRequest(this, 0, true,"About");
		HashMap<String,Object> requestParams = new HashMap<String, Object>();
		requestParams.put("type", "android");
		request.setResponseListener(this);
		request.setParams(requestParams);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onResponse(String command, int type, String response) {
		// Both command and type are ignored, so any reply delivered to this listener replaces the
		// about text.
		TextView txt = (TextView) findViewById(R.id.textView_About);
		txt.setText(response);
	}

	@Override
	protected void onResume() {
		super.onResume();
				
    	Intent intent = new Intent();
		String mima = AppSettings.getInstance(AboutActivity.this).getPass();
		// Opens JiesuoActivity only when a pass is stored and the lock flag is on. An empty or
		// null pass skips the check even if locking is enabled. The stored pass travels in the
		// "mima" extra.
		if (!TextUtils.isEmpty(mima)&&AppSettings.getInstance(this).getLock()) {
			intent.setClass(AboutActivity.this, JiesuoActivity.class);
			intent.putExtra("mima", AppSettings.getInstance(this).getPass());
			intent.putExtra("activity", "home");
			startActivity(intent);
		}
	}
}
