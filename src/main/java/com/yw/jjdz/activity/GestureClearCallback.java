/*
 * Handles the server reply after the gesture password switch is turned off. For request code 10, a
 * result of 1 clears the locally saved pass and shows success; any other number shows failure.
 */
package com.yw.jjdz.activity;

import android.widget.Toast;

import com.yw.jjdz2.R;
import com.yw.jjdz.util.ApiRequest;
import com.yw.jjdz.util.AppSettings;

class GestureClearCallback implements ApiRequest.ResponseListener {

	final GestureSwitchListener switchListener;
	
	GestureClearCallback(GestureSwitchListener listener)
	{
		this.switchListener = listener;
	}
	
	@Override
	public void onResponse(String method, int requestCode, String result) {
		switch (requestCode) {
		case 10: // set pwd
			// The result text is parsed as an integer. Replies with other request codes fall
			// through with no action.
			if (Integer.parseInt(result) == 1) {
				// The activity is reached through the switch listener that created this callback.
				AppSettings.getInstance(switchListener.activity)
						.setPass("");
				Toast.makeText(switchListener.activity, R.string.save_sucessed, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(switchListener.activity, R.string.save_failed, Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

}
