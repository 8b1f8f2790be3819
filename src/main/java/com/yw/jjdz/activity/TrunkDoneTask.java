/*
 * Sends empty message 0 to the home screen's uiHandler when run, 2 seconds after a trunk-open
 * reply.
 */
package com.yw.jjdz.activity;

import java.util.TimerTask;

class TrunkDoneTask extends TimerTask {

	final CommandReceiver receiver;
	
	TrunkDoneTask(final CommandReceiver receiver) { this.receiver=receiver; }
	
	@Override
	public void run() {
		receiver.activity.uiHandler.sendEmptyMessage(0);
	}

}
