package com.yw.jjdz.ble;

import android.content.DialogInterface;

/**
 * Password dialog Cancel: gives up this module and drops the link.
 */
class PasswordCancelClickListener implements DialogInterface.OnClickListener{
	final Control control;
	PasswordCancelClickListener(Control control){
		this.control = control;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Cleared so a later challenge can show the dialog again.
		control.passwordDialogShown = false;
		dialog.dismiss();
		// gatt is null until a module has been selected.
		if (control.gatt != null) {
			control.gatt.disconnect();
		}
	}

}
