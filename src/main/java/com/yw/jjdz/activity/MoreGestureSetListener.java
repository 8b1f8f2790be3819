/*
 * Opens the gesture setup screen from the more menu, after clearing the lock flag stored in app
 * settings.
 */
package com.yw.jjdz.activity;

import android.content.Intent;
import android.view.View;

import com.yw.jjdz.util.AppSettings;

class MoreGestureSetListener implements View.OnClickListener {
	final MoreActivity activity;
	
	MoreGestureSetListener(MoreActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		AppSettings.getInstance(activity).setLock(false);
		
		Intent intent=new Intent();
		intent.setClass(activity, GestureSetActivity.class);
		activity.startActivity(intent);						
	}

}
