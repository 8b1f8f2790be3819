package com.yw.jjdz.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Leaving Pay with the home key marks it so that its next onResume asks for the gesture pattern. */
class CloseDialogReceiver extends BroadcastReceiver {
	final Pay pay;

	CloseDialogReceiver(Pay pay) {
		this.pay = pay;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the home key counts. Any other reason, or none, leaves resumeState as it is.
		if ("homekey".equals(intent.getStringExtra("reason"))) {
			pay.resumeState = 2;
		}
	}
}
