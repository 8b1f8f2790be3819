/*
 * Records a car model choice. It sets the activity's carName to "6", saves it under the "pic"
 * preference key and shows a confirmation text naming the model.
 */
package com.yw.jjdz.activity;

import android.view.View;
import android.view.View.OnClickListener;

class SetCarSiyuListener implements OnClickListener {

	final SetCarActivity activity;
	
	SetCarSiyuListener(SetCarActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.carName = "6";
		activity.preferences.edit().putString("pic", activity.carName).commit();

		activity.logo
				.setText("你选择了车型：思域");

	}

}
