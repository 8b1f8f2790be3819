/*
 * Settings screen for the gesture lock, with an on/off checkbox and buttons to reset the existing
 * gesture or set a new one. onCreate sets the starting visibility and checkbox state from the
 * stored gesture flag and password. onResume re-checks the app lock and the reset button. Leaving
 * through the back button sends a request to clear the gesture when the switch is off. Clicks on
 * all three controls go through onClick.
 */
package com.yw.jjdz.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.yw.jjdz.lock.SetPasswordActivity;
import com.yw.jjdz.util.ApiRequest;
import com.yw.jjdz.util.AppSettings;
import com.yw.jjdz2.R;

import java.util.HashMap;

public class GestureSetActivity extends Activity implements View.OnClickListener {
	Button resetButton;
	Button setButton;
	private CheckBox openCheckBox;
	private LinearLayout backLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gesture_set);
		
		boolean isOpen = AppSettings.getInstance(GestureSetActivity.this).getGestureState();
		String passwordText = AppSettings.getInstance(GestureSetActivity.this).getPass();
		
		this.resetButton = (Button) findViewById(R.id.btn_reset);
		this.setButton = (Button) findViewById(R.id.btn_set);
		this.openCheckBox = (CheckBox) findViewById(R.id.cb_Open);
		this.backLayout = (LinearLayout) findViewById(R.id.button_back);
		
		this.backLayout.setOnClickListener(this);
		this.resetButton.setOnClickListener(this);
		this.setButton.setOnClickListener(this);
		
		// With the gesture on and a password stored, the box starts checked and only reset stays
		// visible. Otherwise both buttons are hidden and the box starts unchecked.
		if (isOpen && !TextUtils.isEmpty(passwordText)) {
			this.setButton.setVisibility(View.GONE);
			this.openCheckBox.setChecked(true);
		} else {
			this.resetButton.setVisibility(View.GONE);
			this.setButton.setVisibility(View.GONE);
			this.openCheckBox.setChecked(false);
		}
		this.openCheckBox.setOnCheckedChangeListener(new GestureSwitchListener(this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Intent intent = new Intent();
		if (!TextUtils.isEmpty(AppSettings.getInstance(GestureSetActivity.this).getPass()) && AppSettings.getInstance(GestureSetActivity.this).getLock()) {
			intent.setClass(GestureSetActivity.this, JiesuoActivity.class);
			intent.putExtra("mima", AppSettings.getInstance(GestureSetActivity.this).getPass());
			intent.putExtra("activity", "home");
			startActivity(intent);
		}
		// Reset visibility depends only on whether a password is stored. So onResume can show
		// reset even when onCreate hid it because the gesture flag was off.
		if (!TextUtils.isEmpty(AppSettings.getInstance(GestureSetActivity.this).getPass())) {
			resetButton.setVisibility(View.VISIBLE);
		} else {
			resetButton.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.button_back:
			this.closeGestureLock();
			break;
		case R.id.btn_reset:
			// Reset opens the unlock screen with the current password and isReset set to true,
			// instead of the "activity" extra used by the lock check in onResume.
			intent.setClass(GestureSetActivity.this, JiesuoActivity.class);
			intent.putExtra("mima", AppSettings.getInstance(GestureSetActivity.this).getPass());
			intent.putExtra("isReset", true);
			startActivity(intent);
			break;
		case R.id.btn_set:
			intent.setClass(GestureSetActivity.this, SetPasswordActivity.class);
			startActivity(intent);
			break;
		}
	}
	
	/**
	 * Back with the box unchecked sends the clear request and does not finish the activity here.
	 * Back with the box checked just finishes.
	 */
	private void closeGestureLock() {
		if (!this.openCheckBox.isChecked()) {
			ApiRequest request = new ApiRequest(GestureSetActivity.this, 10, true, "SetShoushimm");
			HashMap<String, Object> arguments = new HashMap<String, Object>();
			arguments.put("UserID", AppSettings.getInstance(GestureSetActivity.this).getUserId());
			// An empty Shoushimm clears the gesture password; request id 10 tells this response
			// apart, and GestureCloseCallback handles it.
			arguments.put("Shoushimm", "");
			arguments.put("Key", "YOUR_API_KEY");
			request.setUrl("https://service.example/openapiv3.asmx");
			request.setResponseListener(new GestureCloseCallback(this));
			request.setParams(arguments);
		} else {
			finish();
		}
	}
}
