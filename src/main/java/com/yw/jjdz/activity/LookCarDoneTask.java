/*
 * Sends empty message 0 to the home screen's uiHandler when run, 2 seconds after a look-car reply.
 */
package com.yw.jjdz.activity;

import java.util.TimerTask;

class LookCarDoneTask extends TimerTask {

	final CommandReceiver receiver;
	
	LookCarDoneTask(final CommandReceiver receiver) { this.receiver=receiver; }
	
	@Override
	public void run() {
		receiver.activity.uiHandler.sendEmptyMessage(0);
	}

}
