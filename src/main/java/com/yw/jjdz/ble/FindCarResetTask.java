/*
 * Timer task that hands the trunk button reset to trunkResetHandler.
 */
package com.yw.jjdz.ble;

import java.util.TimerTask;

class FindCarResetTask extends TimerTask{
	final Control control;
	FindCarResetTask(Control control){
		this.control = control;
	}

	@Override
	public void run() {
		control.trunkResetHandler.sendEmptyMessage(0);
	}

}
