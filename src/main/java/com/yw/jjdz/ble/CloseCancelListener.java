/*
 * Dialog cancel listener that dismisses whichever dialog reports being cancelled.
 */
package com.yw.jjdz.ble;

import android.content.DialogInterface;

class CloseCancelListener implements DialogInterface.OnCancelListener{
	final Control control;
	CloseCancelListener(Control control){
		this.control = control;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}

}
