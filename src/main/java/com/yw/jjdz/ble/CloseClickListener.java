/*
 * Dialog button listener that dismisses the dialog on any button press, whatever button index
 * arrives.
 */
package com.yw.jjdz.ble;

import android.content.DialogInterface;

class CloseClickListener implements DialogInterface.OnClickListener{
	final Control control;
	CloseClickListener(Control control){
		this.control = control;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
