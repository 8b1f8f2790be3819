/*
 * Dialog button handler that only dismisses the dialog it belongs to, whichever button index it
 * receives.
 */
package com.yw.jjdz.activity;

import android.content.DialogInterface;

class ClickDismissListener implements DialogInterface.OnClickListener {

	final HomeActivity activity;
	
	ClickDismissListener(final HomeActivity activity) { this.activity=activity; }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
