/*
 * Close button for the second registration step: a click finishes that activity.
 */
package com.yw.jjdz.activity;

import android.view.View;

class Register2CloseListener implements View.OnClickListener {
	final Register2Activity activity;
	
	Register2CloseListener(Register2Activity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
