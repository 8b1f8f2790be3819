/*
 * Handles the button that leaves the alarm settings screen. It compares the three alarm switches
 * with the values held in AppSettings, and it sends a SetWarn request with the encoded switch
 * states only when at least one of them differs. It then finishes the activity.
 */
package com.yw.jjdz.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.yw.jjdz.util.ApiRequest;
import com.yw.jjdz.util.AppSettings;

import java.util.HashMap;

class AlarmSaveAndFinishListener implements OnClickListener {

	final AlarmSettingActivity activity;
	
	AlarmSaveAndFinishListener(AlarmSettingActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// only send the alarm settings when one of the switches changed
		if (activity.alarmOnCheck.isChecked() != AppSettings.getInstance(activity)
				.getAlarmOpen()
				|| activity.vibrateCheck.isChecked() != AppSettings
						.getInstance(activity).getAlarmVibrate()
				|| activity.voiceCheck.isChecked() != AppSettings
						.getInstance(activity).getAlarmVoice()) {
			// Encodes the switches as on/off digits joined by dashes, in the order alarm, vibrate,
			// voice. For example, alarm on, vibrate off and voice on gives "1-0-1". The string is
			// stored on the activity and also sent as WarnStr.
			activity.pendingValue = (activity.alarmOnCheck.isChecked() ? "1" : "0")
					+ "-"
					+ (activity.vibrateCheck.isChecked() ? "1" : "0")
					+ "-"
					+ (activity.voiceCheck.isChecked() ? "1" : "0");
			ApiRequest request = new ApiRequest(activity, 0, true, "SetWarn");
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("UserID", activity.userId);
			params.put("Key", activity.signKey);
			params.put("WarnStr", activity.pendingValue);
			request.setResponseListener(activity);
			request.setUrl("https://api.tracker.example/openapiv3.asmx");
			request.setParams(params);
		}
		// Reached whether or not a request was built, so the screen closes in both cases.
		activity.finish();
	}

}
