package com.yw.jjdz.ble;

import android.content.DialogInterface;

/**
 * Dialog button that sends the ks (unlock) command, carrying the control's password checksum.
 */
class UnlockConfirmClickListener implements DialogInterface.OnClickListener{
	final Control control;
	UnlockConfirmClickListener(Control control){
		this.control = control;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// With checksum 12, for example, this sends "*HQ,S2,12,ks#".
		control.sendCommand("*HQ,S2,"+control.passwordChecksum+",ks#");
	}

}
