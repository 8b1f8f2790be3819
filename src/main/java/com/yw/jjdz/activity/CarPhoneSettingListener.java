/*
 * Opens the settings screen for the currently selected device and passes its phone number as the
 * "phone" extra.
 */
package com.yw.jjdz.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.yw.jjdz2.R;

class CarPhoneSettingListener implements OnClickListener {
	final CarActivity activity;
	
	CarPhoneSettingListener(CarActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// The phone at selectedIndex must be set, and selectedIndex must lie within devicePhones.
		// If the phone is null or empty, a toast is shown and nothing is opened.
		if(activity.devicePhones[activity.selectedIndex] == null || activity.devicePhones[activity.selectedIndex].length()==0){
			Toast.makeText(activity, R.string.devicesim_set_first, 3000).show();
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("phone", activity.devicePhones[activity.selectedIndex]);
		intent.setClass(activity, SettingActivity.class);
		activity.startActivity(intent);

	}

}
