/*
 * Keeps the inspection date field in step with its check box and saves the box state on every
 * toggle.
 */
package com.yw.jjdz.activity;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class CarInspectionCheckListener implements OnCheckedChangeListener {

	final CarActivity activity;
	
	CarInspectionCheckListener(CarActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Reads the check box itself rather than the isChecked argument. When checked, the field
		// shows the stored inspectionTime; otherwise it is cleared.
		if(activity.inspectionCheck.isChecked()){
			activity.inspectionEdit.setText(activity.inspectionTime);
		}else{
			activity.inspectionEdit.setText("");
		}
		// The current state is saved under the "Inspection" key each time the box changes.
		activity.prefs.edit().putBoolean("Inspection", activity.inspectionCheck.isChecked()).commit();
	}

}
