/*
 * Dialog button handler that only dismisses its dialog, whichever button index it receives.
 */
package com.yw.jjdz.activity;

import android.content.DialogInterface;

class UnlockCancelListener implements DialogInterface.OnClickListener {

	final HomeActivity activity;
	
	UnlockCancelListener(final HomeActivity activity) { this.activity=activity; }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
