package com.yw.jjdz.activity;

import android.view.View;
import android.view.View.OnClickListener;

class SetCarJiedeListener implements OnClickListener {

	final SetCarActivity activity;
	
	SetCarJiedeListener(SetCarActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.carType = "5";
		activity.prefs.edit().putString("pic", activity.carType).commit();

		activity.carTypeText
				.setText("你选择了车型：杰德");
	}

}
