package com.yw.jjdz.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yw.jjdz.util.AppSettings;

/** Leaving the app with the home key makes the gesture lock required again on return. */
class MainKeyReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other reason, or none, leaves the lock flag as it is.
		if ("homekey".equals(intent.getStringExtra("reason"))) {
			AppSettings.getInstance(context).setLock(true);
		}
	}
}
