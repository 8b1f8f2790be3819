/*
 * Dialog button listener that sends the fixed xh command through the Control, embedding its
 * current passwordChecksum value.
 */
package com.yw.jjdz.ble;

import android.content.DialogInterface;

class SendHqClickListener implements DialogInterface.OnClickListener{
	final Control control;
	SendHqClickListener(Control control){
		this.control = control;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		control.sendCommand("*HQ,S2,"+control.passwordChecksum+",xh#");
	}

}
