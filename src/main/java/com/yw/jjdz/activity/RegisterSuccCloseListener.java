/*
 * Close button on the registration success screen: a click finishes the activity it holds.
 */
package com.yw.jjdz.activity;

import android.view.View;

class RegisterSuccCloseListener implements View.OnClickListener {
	final RegisterSuccActivity activity;
	
	RegisterSuccCloseListener(RegisterSuccActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
