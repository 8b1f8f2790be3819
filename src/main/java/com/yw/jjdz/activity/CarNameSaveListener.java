/*
 * Sends the typed device name as an UpdateDeviceName request for the selected device, or shows a
 * toast when the field is blank.
 */
package com.yw.jjdz.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.yw.jjdz.util.ApiRequest;
import com.yw.jjdz2.R;

import java.util.HashMap;

class CarNameSaveListener implements OnClickListener {

	final CarActivity activity;
	
	CarNameSaveListener(CarActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Trimming happens first, so an entry made only of spaces counts as empty.
		String name = activity.nameEdit.getText().toString().trim();
		if (name != null && name.length() != 0) {
			// Request code 100 separates this reply from the SIM update (101), since both report
			// to the same activity; no URL is set on this request.
			ApiRequest request = new ApiRequest(activity, 100, true,
					"UpdateDeviceName");
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("DeviceID", activity.selectedDeviceId);
			params.put("NewDeviceName", name);
			request.setResponseListener(activity);
			request.setParams(params);
		} else {
			Toast.makeText(activity,
					R.string.devicecarno_cannot_be_null, 3000).show();
		}
	}

}
