/*
 * Dialog button handler that dismisses whichever dialog reports the click, for any button index;
 * the HistoryQueryListener passed in is only stored.
 */
package com.yw.jjdz.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

	final HistoryQueryListener owner;

	DismissDialogListener(HistoryQueryListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
