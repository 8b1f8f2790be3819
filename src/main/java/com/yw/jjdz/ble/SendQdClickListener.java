/*
 * Dialog button listener that sends a qd command built from the time value stored in AppSettings.
 */
package com.yw.jjdz.ble;

import android.content.DialogInterface;

import com.yw.jjdz.util.AppSettings;

class SendQdClickListener implements DialogInterface.OnClickListener{
	final Control control;
	SendQdClickListener(Control control){
		this.control = control;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String qd = AppSettings.getInstance(control).getTime();
		// A null or empty setting falls back to 20, giving a command such as
		// *HQ,S2,<checksum>,qd20#.
		if(qd==null||qd.length()==0){
			qd = "20";
		}
		control.sendCommand("*HQ,S2,"+control.passwordChecksum+",qd"+qd+"#");
	}

}
