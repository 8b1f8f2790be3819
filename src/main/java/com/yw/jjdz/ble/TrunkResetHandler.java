package com.yw.jjdz.ble;

import android.os.Handler;
import android.os.Message;

import com.yw.jjdz2.R;

/**
 * Fired by the reset tasks two seconds after a trunk or find-car reply: puts the trunk button back.
 */
class TrunkResetHandler extends Handler{
	final Control control;
	TrunkResetHandler(Control control){
		this.control = control;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only the trunk button's background changes, even when FindCarResetTask fires this.
		control.trunkButton.setBackgroundResource(R.drawable.btn_trunk_normal);
	}

}
