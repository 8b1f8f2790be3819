/*
 * Closes the history screen by finishing its activity when the attached view is clicked.
 */
package com.yw.jjdz.activity;

import android.view.View;
import android.view.View.OnClickListener;

class HistoryFinishListener implements OnClickListener {

	final HistoryActivity activity;
	
	HistoryFinishListener(HistoryActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		activity.finish();
	}

}
