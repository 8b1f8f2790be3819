/*
 * Close button for the password reset screen, which it finishes on click.
 */
package com.yw.jjdz.activity;

import android.view.View;

class ResetPwdCloseListener implements View.OnClickListener {
	final ResetPwdActivity activity;
	
	ResetPwdCloseListener(ResetPwdActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
