/*
 * Lets the user pick one of four times (20, 30, 40 or 50) through checkboxes made to act as a
 * single choice, and saves it with an UpdateQDTime request for the selected device. The time
 * stored in AppSettings sets the initial box; a tap sends the new value, and only a reply of 1
 * writes it back to AppSettings and closes the screen. Resuming may redirect to JiesuoActivity,
 * and tapping the ll view closes via StartTimeFinishListener.
 */
package com.yw.jjdz.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.yw.jjdz.util.ApiRequest;
import com.yw.jjdz.util.AppSettings;
import com.yw.jjdz2.R;

import java.util.HashMap;

public class StartTimeActivity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, ApiRequest.ResponseListener {

	// 20s 30s 40s 50s
	private CheckBox cb1;
	private CheckBox cb2;
	private CheckBox cb3;
	private CheckBox cb4;

	private String key = "YOUR_API_KEY";
	/**
	 * Set by updateTime and read in onResponse; each tap overwrites it, so the stored value is the
	 * one from the latest tap.
	 */
	private String selectTime; // 用户最终选择的时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_time);

		cb1 = (CheckBox) findViewById(R.id.cb1);
		cb2 = (CheckBox) findViewById(R.id.cb2);
		cb3 = (CheckBox) findViewById(R.id.cb3);
		cb4 = (CheckBox) findViewById(R.id.cb4);

		// 添加监听器
		cb1.setOnCheckedChangeListener(this);
		cb2.setOnCheckedChangeListener(this);
		cb3.setOnCheckedChangeListener(this);
		cb4.setOnCheckedChangeListener(this);

		// 点击事件
		cb1.setOnClickListener(this);
		cb2.setOnClickListener(this);
		cb3.setOnClickListener(this);
		cb4.setOnClickListener(this);

		// getTime must return a numeric string, as parseInt throws otherwise; any value other than
		// 20, 30 or 40, 50 included, checks cb4, and since listeners are already attached,
		// onCheckedChanged runs for it.
		String startTime = AppSettings.getInstance(this).getTime();
		if (20 == Integer.parseInt(startTime)) {
			cb1.setChecked(true);
		} else if (30 == Integer.parseInt(startTime)) {
			cb2.setChecked(true);
		} else if (40 == Integer.parseInt(startTime)) {
			cb3.setChecked(true);
		} else {
			cb4.setChecked(true);
		}

		this.findViewById(R.id.ll).setOnClickListener(
				new StartTimeFinishListener(this));
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking a box clears the other three, and the resulting unchecked events do nothing;
		// unchecking a box leaves the others untouched.
		switch (buttonView.getId()) {
		case R.id.cb1:
			if (isChecked) {
				cb2.setChecked(false);
				cb3.setChecked(false);
				cb4.setChecked(false);
			}
			break;
		case R.id.cb2:
			if (isChecked) {
				cb1.setChecked(false);
				cb3.setChecked(false);
				cb4.setChecked(false);
			}
			break;
		case R.id.cb3:
			if (isChecked) {
				cb2.setChecked(false);
				cb1.setChecked(false);
				cb4.setChecked(false);
			}
			break;
		case R.id.cb4:
			if (isChecked) {
				cb2.setChecked(false);
				cb3.setChecked(false);
				cb1.setChecked(false);
			}
			break;
		}
	}

	/** 更新启动时间 **/
	private void updateTime(String time) {
		// The value is sent as text in the Time parameter, and request type 1 lets onResponse
		// recognise the reply.
		selectTime = time;// 用户选择的时间

		ApiRequest apiRequest = new ApiRequest(this, 1, true, "UpdateQDTime");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("DeviceID", AppSettings.getInstance(this).getSelectedDevice());
		params.put("Time", time);
		params.put("Key", key);
		apiRequest.setResponseListener(this);
		apiRequest.setUrl("https://app.tracker.example/openapiv3.asmx");
		apiRequest.setParams(params);
	}

	@Override
	public void onResponse(String url, int requestType, String response) {
		if (requestType == 1) {
			// Until a reply of 1 arrives the saved time stays unchanged; 0 and all other codes
			// only show a toast and leave the screen open.
			int result = Integer.parseInt(response);
			switch (result) {
			case 0:
				Toast.makeText(this, R.string.save_failed, Toast.LENGTH_SHORT)
						.show();
				break;
			case 1:// 操作成功
				AppSettings.getInstance(this).setTime(selectTime);
				finish();
				break;
			default:
				Toast.makeText(this, R.string.save_failed, Toast.LENGTH_SHORT)
						.show();
				break;
			}

		}
	}

	@Override
	public void onClick(View v) {
		// A CheckBox toggles itself before this runs, so tapping an already checked box unchecks
		// it; the guard re-checks it and the time is sent anyway. Example: with cb1 checked, a tap
		// on cb2 checks it, onCheckedChanged clears cb1, and "30" is sent; a second tap on cb2
		// unchecks then re-checks it and sends "30" again.
		switch (v.getId()) {
		case R.id.cb1:
			if (!cb1.isChecked()) {
				cb1.setChecked(true);
			}
			updateTime("20");
			break;
		case R.id.cb2:
			if (!cb2.isChecked()) {
				cb2.setChecked(true);
			}
			updateTime("30");
			break;
		case R.id.cb3:
			if (!cb3.isChecked()) {
				cb3.setChecked(true);
			}
			updateTime("40");
			break;
		case R.id.cb4:
			if (!cb4.isChecked()) {
				cb4.setChecked(true);
			}
			updateTime("50");
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		Intent intent = new Intent();
		// Same lock check as the other screens, run on every resume including the first: with a
		// stored pass and the lock flag on, JiesuoActivity is started.
		if (!TextUtils.isEmpty(AppSettings.getInstance(this).getPass())
				&& AppSettings.getInstance(this).getLock()) {
			intent.setClass(this, com.yw.jjdz.activity.JiesuoActivity.class);
			intent.putExtra("mima", AppSettings.getInstance(this).getPass());
			intent.putExtra("activity", "home");
			startActivity(intent);
		}

	}

}
