/*
 * Close button for the car picker, which finishes the activity whether or not a model was chosen.
 */
package com.yw.jjdz.activity;

import android.view.View;

class SetCarCloseListener implements View.OnClickListener {
	final SetCarActivity activity;
	
	SetCarCloseListener(SetCarActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {		
		activity.finish();
	}
}
