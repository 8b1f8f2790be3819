/*
 * Cancel listener that closes the cancelled dialog by calling dismiss on it.
 */
package com.yw.jjdz.ble;

import android.content.DialogInterface;

class DismissCancelListener implements DialogInterface.OnCancelListener{
	final Control control;
	DismissCancelListener(Control control){
		this.control = control;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}

}
