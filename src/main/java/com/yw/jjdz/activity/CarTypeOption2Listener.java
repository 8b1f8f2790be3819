package com.yw.jjdz.activity;

import android.view.View;

class CarTypeOption2Listener implements View.OnClickListener {
	final SetCarActivity activity;
	
	CarTypeOption2Listener(SetCarActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		activity.selectedPic="2";
		activity.prefs.edit().putString("pic", activity.selectedPic).commit();
		activity.typeLabel.setText("你选择了车型：CRV");
	}
}
