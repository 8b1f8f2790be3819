/*
 * Handles the reply to a gesture password clearing request for the gesture settings screen. On
 * result 1 it clears the saved pass, shows success and closes the screen; other values only show
 * failure.
 */
package com.yw.jjdz.activity;

import android.widget.Toast;

import com.yw.jjdz2.R;
import com.yw.jjdz.util.ApiRequest;
import com.yw.jjdz.util.AppSettings;

class GestureCloseCallback implements ApiRequest.ResponseListener {

	final GestureSetActivity activity;
	
	GestureCloseCallback(GestureSetActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onResponse(String method, int requestCode, String result) {
		switch (requestCode) {
		case 10: // set pwd
			if (Integer.parseInt(result) == 1) {
				AppSettings.getInstance(activity).setPass("");
				Toast.makeText(activity, R.string.save_sucessed, Toast.LENGTH_SHORT).show();
				// The screen closes only on success, so after a failure the user stays on it.
				activity.finish();
			} else {
				Toast.makeText(activity, R.string.save_failed, Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

}
