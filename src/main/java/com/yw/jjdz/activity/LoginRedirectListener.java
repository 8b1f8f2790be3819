/*
 * After registration succeeds, opens the login screen and finishes the success screen so it is
 * removed from the back stack.
 */
package com.yw.jjdz.activity;

import android.content.Intent;
import android.view.View;

class LoginRedirectListener implements View.OnClickListener {
	final RegisterSuccActivity activity;
	
	LoginRedirectListener(RegisterSuccActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {		
		activity.startActivity(new Intent(activity,LoginActivity.class));
		activity.finish();
	}
}
