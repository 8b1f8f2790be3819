/*
 * When the dialog this listener is attached to is cancelled, it dismisses that same dialog.
 */
package com.yw.jjdz.activity;

import android.content.DialogInterface;

class DismissOnCancelListener implements DialogInterface.OnCancelListener {

	final HomeActivity activity;
	
	DismissOnCancelListener(final HomeActivity activity) { this.activity=activity; }
	
	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}

}
