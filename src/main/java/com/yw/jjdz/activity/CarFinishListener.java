/*
 * Closes the car screen by finishing the activity it was built with when the view is clicked.
 */
package com.yw.jjdz.activity;

import android.view.View;
import android.view.View.OnClickListener;

class CarFinishListener implements OnClickListener {

	final CarActivity activity;
	
	CarFinishListener(CarActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
