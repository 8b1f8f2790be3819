/*
 * More-menu entry for device commands: it resets the settings lock flag and then launches the
 * command screen.
 */
package com.yw.jjdz.activity;

import android.content.Intent;
import android.view.View;

import com.yw.jjdz.util.AppSettings;

class MoreCommandListener implements View.OnClickListener {
	final MoreActivity activity;
	
	MoreCommandListener(MoreActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		AppSettings.getInstance(activity).setLock(false);
		
		Intent intent=new Intent();
		intent.setClass(activity, CommandActivity.class);
		activity.startActivity(intent);						
	}

}
