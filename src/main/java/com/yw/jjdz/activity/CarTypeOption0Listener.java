/*
 * Picker option that stores model code "0" in the activity's carName and in the "pic" preference,
 * then shows the chosen model's name in the logo label.
 */
package com.yw.jjdz.activity;

import android.view.View;

class CarTypeOption0Listener implements View.OnClickListener {
	final SetCarActivity activity;
	
	CarTypeOption0Listener(SetCarActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.carName="0";
		// commit() writes synchronously, so the confirm button sees this choice right away.
		activity.preferences.edit().putString("pic", activity.carName).commit();
		activity.logo.setText("你选择了车型：艾力绅");
	}
}
