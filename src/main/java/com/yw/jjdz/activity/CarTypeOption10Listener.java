/*
 * Picker option for model code "10". It saves the code to carName and to the "pic" preference,
 * then names the selected model in the label.
 */
package com.yw.jjdz.activity;

import android.view.View;

class CarTypeOption10Listener implements View.OnClickListener {
	final SetCarActivity activity;
	
	CarTypeOption10Listener(SetCarActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.carName="10";
		activity.preferences.edit().putString("pic", activity.carName).commit();
		activity.logo.setText("你选择了车型：rav4");
	}
}
