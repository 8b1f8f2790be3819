/*
 * Closes the password recovery screen by finishing its activity when the view is clicked.
 */
package com.yw.jjdz.activity;

import android.view.View;
import android.view.View.OnClickListener;

class ForgetPwdFinishListener implements OnClickListener {

	final ForgetPwdActivity activity;
	
	ForgetPwdFinishListener(ForgetPwdActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
