/*
 * When the dialog this listener is attached to is cancelled, for example by the back key, it
 * dismisses that dialog.
 */
package com.yw.jjdz.activity;

import android.content.DialogInterface;

class CancelDismissListener implements DialogInterface.OnCancelListener {

	final HomeActivity activity;
	
	CancelDismissListener(final HomeActivity activity) { this.activity=activity; }
	
	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}

}
