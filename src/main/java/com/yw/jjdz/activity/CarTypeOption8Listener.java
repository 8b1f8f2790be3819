package com.yw.jjdz.activity;

import android.view.View;

class CarTypeOption8Listener implements View.OnClickListener {
	final SetCarActivity activity;
	
	CarTypeOption8Listener(SetCarActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.selectedPic="8";
		activity.prefs.edit().putString("pic", activity.selectedPic).commit();
		activity.typeLabel.setText("你选择了车型：威驰");
	}
}
