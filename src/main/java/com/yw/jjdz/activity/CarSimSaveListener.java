/*
 * Sends the typed SIM number as an UpdateDeviceSIM request for the selected device, or shows a
 * toast when the field is blank.
 */
package com.yw.jjdz.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.yw.jjdz.util.ApiRequest;
import com.yw.jjdz2.R;

import java.util.HashMap;

class CarSimSaveListener implements OnClickListener {

	final CarActivity activity;

	CarSimSaveListener(CarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Trimming happens first, so an entry made only of spaces counts as empty.
		String sim = activity.phoneEdit.getText().toString().trim();
		if (sim != null && sim.length() != 0) {
			// Request code 101 separates this reply from the rename (100), since both report to
			// the same activity.
			ApiRequest request = new ApiRequest(activity, 101, true,
					"UpdateDeviceSIM");
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("DeviceID", activity.selectedDeviceId);
			params.put("SIM", sim);
			request.setResponseListener(activity);
			request.setParams(params);
		} else {
			Toast.makeText(activity,
					R.string.devicesim_cannot_be_null, 3000).show();
		}
	}
}
