/*
 * Closes the command screen by finishing the activity passed in when the view is clicked.
 */
package com.yw.jjdz.activity;

import android.view.View;
import android.view.View.OnClickListener;

class CommandFinishListener implements OnClickListener {

	final CommandActivity activity;
	
	CommandFinishListener(CommandActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
