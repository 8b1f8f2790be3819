package com.yw.jjdz.ble;

import android.content.DialogInterface;

/**
 * Dialog button that sends the gs (lock) command, carrying the control's password checksum.
 */
class LockConfirmClickListener implements DialogInterface.OnClickListener{
	final Control control;
	LockConfirmClickListener(Control control){
		this.control = control;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// With checksum 12, for example, this sends "*HQ,S2,12,gs#".
		control.sendCommand("*HQ,S2,"+control.passwordChecksum+",gs#");
	}

}
