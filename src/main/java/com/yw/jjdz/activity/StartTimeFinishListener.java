/*
 * Closes the start time screen by finishing its activity when the attached view is clicked.
 */
package com.yw.jjdz.activity;

import android.view.View;
import android.view.View.OnClickListener;

class StartTimeFinishListener implements OnClickListener {

	final StartTimeActivity activity;
	
	StartTimeFinishListener(StartTimeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
