/*
 * Dismisses the range-too-long warning dialog when it is cancelled, for example with the back key.
 * It keeps the owning query listener as a field.
 */
package com.yw.jjdz.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

class HistoryRangeCancelListener implements OnCancelListener {

	final HistoryQueryListener owner;

	HistoryRangeCancelListener(HistoryQueryListener owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}
}
