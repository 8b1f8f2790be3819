/*
 * Closes the device settings screen by finishing its activity when the attached view is clicked.
 */
package com.yw.jjdz.activity;

import android.view.View;
import android.view.View.OnClickListener;

class SettingFinishListener implements OnClickListener {

	final SettingActivity activity;
	
	SettingFinishListener(SettingActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
