/*
 * Confirm button for the car picker. If no model code is saved under the "pic" preference, it
 * shows a toast and stays on the screen; otherwise it closes the picker.
 */
package com.yw.jjdz.activity;

import android.view.View;
import android.widget.Toast;

class CarConfirmListener implements View.OnClickListener {
	final SetCarActivity activity;
	
	CarConfirmListener(SetCarActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		
		// The empty-string default stands for "nothing chosen yet".
		if(activity.preferences.getString("pic", "").length()==0){
			Toast.makeText(activity, "请选择车型", 3000).show();
		}else{		
			activity.finish();
		}
	}
}
