/*
 * Keeps the insurance date field in step with its check box and saves the box state on every
 * toggle.
 */
package com.yw.jjdz.activity;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class CarInsuranceCheckListener implements OnCheckedChangeListener {

	final CarActivity activity;
	
	CarInsuranceCheckListener(CarActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Reads the check box itself rather than the isChecked argument. When checked, the field
		// shows the stored insuranceTime; otherwise it is cleared.
		if(activity.insuranceCheck.isChecked()){
			activity.insuranceEdit.setText(activity.insuranceTime);
		}else{
			activity.insuranceEdit.setText("");
		}
		// The current state is saved under the "Insurance" key each time the box changes.
		activity.prefs.edit().putBoolean("Insurance", activity.insuranceCheck.isChecked()).commit();
	}

}
