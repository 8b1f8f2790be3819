package com.yw.jjdz.ble;

import java.util.TimerTask;

class TrunkResetTask extends TimerTask{
	final Control control;
	TrunkResetTask(Control control){
		this.control = control;
	}

	@Override
	public void run() {
		// TimerTask runs on the Timer's thread, so the view change goes through trunkResetHandler.
		control.trunkResetHandler.sendEmptyMessage(0);
	}

}
