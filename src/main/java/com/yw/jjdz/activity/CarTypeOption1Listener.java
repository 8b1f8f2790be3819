/*
 * Selecting this option records model code "1" in carName and in the "pic" preference, and the
 * label is updated to name that model.
 */
package com.yw.jjdz.activity;

import android.view.View;

class CarTypeOption1Listener implements View.OnClickListener {
	final SetCarActivity activity;
	
	CarTypeOption1Listener(SetCarActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		activity.carName="1";
		activity.preferences.edit().putString("pic", activity.carName).commit();
		activity.logo.setText("你选择了车型：思铂睿");
	}
}
