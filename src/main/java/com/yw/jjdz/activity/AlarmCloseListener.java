/*
 * Close button for the alarm list screen: a click finishes the activity it was built with.
 */
package com.yw.jjdz.activity;

import android.view.View;

class AlarmCloseListener implements View.OnClickListener {
	final AlarmActivity activity;
	
	AlarmCloseListener(AlarmActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {								
		activity.finish();
	}
}
