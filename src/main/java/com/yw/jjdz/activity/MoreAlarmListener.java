/*
 * Menu entry that clears the settings lock flag and then opens the alarm list screen on top of the
 * menu.
 */
package com.yw.jjdz.activity;

import android.content.Intent;
import android.view.View;

import com.yw.jjdz.util.AppSettings;

class MoreAlarmListener implements View.OnClickListener {
	final MoreActivity activity;
	
	MoreAlarmListener(MoreActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		AppSettings.getInstance(activity).setLock(false);
		
		Intent intent=new Intent();
		intent.setClass(activity, AlarmActivity.class);
		activity.startActivity(intent);						
	}

}
