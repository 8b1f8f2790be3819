package com.yw.jjdz.ble;

import android.content.DialogInterface;

/**
 * Dialog button that sends the tr (open trunk) command, carrying the control's password checksum.
 */
class TrunkConfirmClickListener implements DialogInterface.OnClickListener{
	final Control control;
	TrunkConfirmClickListener(Control control){
		this.control = control;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// With checksum 12, for example, this sends "*HQ,S2,12,tr#".
		control.sendCommand("*HQ,S2,"+control.passwordChecksum+",tr#");
	}

}
