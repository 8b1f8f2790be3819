/*
 * Edits the alarm switches. The three checkboxes start from the values stored in AppSettings, and
 * the save text and back area each get a listener built on this activity. When a type 0 reply
 * reads 1, the checkbox states are written back to AppSettings, the Alert service is started or
 * stopped to match the alarm-on box, and the screen closes. A reply of 0 only shows a failure
 * toast, so the stored settings change only after the server accepts them.
 */
package com.yw.jjdz.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yw.jjdz.service.Alert;
import com.yw.jjdz.util.ApiRequest.ResponseListener;
import com.yw.jjdz.util.AppSettings;
import com.yw.jjdz2.R;

public class AlarmSettingActivity extends Activity implements ResponseListener {

	CheckBox alarmOnCheck;
	CheckBox vibrateCheck;
	CheckBox voiceCheck;
	String pendingValue;
	String userId;
	String signKey = "YOUR_SIGN_KEY";
	private TextView saveButton;
	private LinearLayout backLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_alarm_setting);
		

		alarmOnCheck = (CheckBox) findViewById(R.id.cb_isOff);	
		vibrateCheck = (CheckBox) findViewById(R.id.cb_virbation);	
		voiceCheck = (CheckBox) findViewById(R.id.cb_voice);		
		
		alarmOnCheck.setChecked(AppSettings.getInstance(this).getAlarmOpen());
		vibrateCheck.setChecked(AppSettings.getInstance(this).getAlarmVibrate());
		voiceCheck.setChecked(AppSettings.getInstance(this).getAlarmVoice());
		// Kept as a string by appending "" to the numeric user id.
		userId = AppSettings.getInstance(this).getUserId()+"";
		backLayout = (LinearLayout) findViewById(R.id.ll);
		backLayout.setOnClickListener(new AlarmSaveAndFinishListener(this));
		saveButton = (TextView) findViewById(R.id.tv_save);
		saveButton.setOnClickListener(new AlarmSaveListener(this));
	}
	
	@Override
	public void onResponse(String command, int type, String response) {
		if (type == 0)
		{
			// The reply must be a bare integer. Values other than 1 and 0 fall through with no
			// message, and the screen stays open.
			int result = Integer.parseInt(response);
			if (result == 1) {
				Toast.makeText(this, R.string.set_successed,
						Toast.LENGTH_SHORT).show();
				
				// Logs the requested states, then, after saving, logs them again as read back from
				// AppSettings so the two lines can be compared.
				Log.e("print", "--set-"+alarmOnCheck.isChecked()+"---"+vibrateCheck.isChecked()+"---"+voiceCheck.isChecked());
				AppSettings.getInstance(this).setAlarmOpen(alarmOnCheck.isChecked());
				AppSettings.getInstance(this).setAlarmVibrate(vibrateCheck.isChecked());
				AppSettings.getInstance(this).setAlarmVoice(voiceCheck.isChecked());

				Log.e("print", "--get-"+AppSettings.getInstance(this).getAlarmOpen()+"---"+AppSettings.getInstance(this).getAlarmVibrate()+"---"+AppSettings.getInstance(this).getAlarmVoice());
				// The alarm-on checkbox mirrors getAlarmOpen, so checked means the alarm service should
				// run.
				if(alarmOnCheck.isChecked()){
					//启动服务
					Intent intent = new Intent(this,Alert.class);
					intent.setPackage(getPackageName());
					startService(intent);
				}else{
					//关闭报警服务
					Intent intent = new Intent(this,Alert.class);
					intent.setPackage(getPackageName());
					stopService(intent);
				}
				finish();
			} else if (result == 0) {
				Toast.makeText(this, R.string.set_failed, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
				
    	Intent intent = new Intent();
		String mima = AppSettings.getInstance(AlarmSettingActivity.this).getPass();
		// Same unlock rule as the other screens: a non-empty stored pass and the lock flag are
		// both required.
		if (!TextUtils.isEmpty(mima)&&AppSettings.getInstance(this).getLock()) {
			intent.setClass(AlarmSettingActivity.this, JiesuoActivity.class);
			intent.putExtra("mima", AppSettings.getInstance(this).getPass());
			intent.putExtra("activity", "home");
			startActivity(intent);
		}
	}
}
