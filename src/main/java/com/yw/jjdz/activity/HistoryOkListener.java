/*
 * Dismisses the start-after-end warning dialog when its confirm button is pressed. It keeps the
 * query listener that created it as its owner.
 */
package com.yw.jjdz.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class HistoryOkListener implements OnClickListener {

	final HistoryQueryListener owner;

	HistoryOkListener(HistoryQueryListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
