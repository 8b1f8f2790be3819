/*
 * Opens the history screen from the car screen. The car activity is not finished, so it stays
 * underneath the new screen.
 */
package com.yw.jjdz.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class CarHistoryListener implements OnClickListener {

	final CarActivity activity;
	
	CarHistoryListener(CarActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) 
	{
		Intent intent = new Intent();
		intent.setClass(activity, HistoryActivity.class);
		activity.startActivity(intent);
	}

}
