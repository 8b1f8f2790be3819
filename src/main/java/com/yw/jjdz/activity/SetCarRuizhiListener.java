/*
 * Records a car model choice. It sets the activity's carName to "7", saves it under the "pic"
 * preference key and shows a confirmation text naming the model.
 */
package com.yw.jjdz.activity;

import android.view.View;
import android.view.View.OnClickListener;

class SetCarRuizhiListener implements OnClickListener {

	final SetCarActivity activity;
	
	SetCarRuizhiListener(SetCarActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.carName = "7";
		activity.preferences.edit().putString("pic", activity.carName).commit();

		activity.logo
				.setText("你选择了车型：锐志");
	}

}
