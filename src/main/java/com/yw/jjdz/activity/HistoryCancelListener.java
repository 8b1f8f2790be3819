/*
 * Dismisses the start-after-end warning dialog when it is cancelled, for example with the back
 * key. It keeps the query listener that built it as its owner.
 */
package com.yw.jjdz.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

class HistoryCancelListener implements OnCancelListener {

	final HistoryQueryListener owner;

	HistoryCancelListener(HistoryQueryListener owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}

}
