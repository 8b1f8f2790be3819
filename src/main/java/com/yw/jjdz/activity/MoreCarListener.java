/*
 * Clears the lock flag in app settings before starting the car screen from the more menu.
 */
package com.yw.jjdz.activity;

import android.content.Intent;
import android.view.View;

import com.yw.jjdz.util.AppSettings;

class MoreCarListener implements View.OnClickListener {
	final MoreActivity activity;
	
	MoreCarListener(MoreActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		AppSettings.getInstance(activity).setLock(false);
		
		Intent intent=new Intent();
		intent.setClass(activity, CarActivity.class);
		activity.startActivity(intent);								
	}

}
