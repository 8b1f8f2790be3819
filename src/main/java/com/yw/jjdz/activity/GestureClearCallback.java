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
	public void onResponse(String arg0, int requestCode, String result) {
		switch (requestCode) {
		case 10: // set pwd
			if (Integer.parseInt(result) == 1) {
				AppSettings.getInstance(switchListener.activity)
						.setPass("");
				Toast.makeText(switchListener.activity, R.string.save_sucessed, 0).show();
			} else {
				Toast.makeText(switchListener.activity, R.string.save_failed, 0).show();
			}
			break;
		}
	}

}
