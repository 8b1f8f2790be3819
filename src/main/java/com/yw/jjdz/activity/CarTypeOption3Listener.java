/*
 * Stores model code "3" as the current car choice, both in memory and in the "pic" preference, and
 * shows the matching model name.
 */
package com.yw.jjdz.activity;

import android.view.View;

class CarTypeOption3Listener implements View.OnClickListener {
	final SetCarActivity activity;
	
	CarTypeOption3Listener(SetCarActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		activity.carName="3";
		activity.preferences.edit().putString("pic", activity.carName).commit();	
		activity.logo.setText("你选择了车型：哥瑞");
	}
}
