/*
 * Posts alternating empty messages to the Control's stateHandler from a background thread, so the
 * handler can toggle a blink state.
 */
package com.yw.jjdz.ble;

class BlinkRunnable implements Runnable{
	final Control control;
	BlinkRunnable(Control control){
		this.control = control;
	}
	
	@Override
	public void run() {
		try {
			while(true){
			// alternate messages 1 and 0 every 300 ms until interrupted
			control.stateHandler.sendEmptyMessage(1);
			Thread.sleep(300);
			control.stateHandler.sendEmptyMessage(0);
			Thread.sleep(300);
			}

		} catch (InterruptedException e) {
			e.printStackTrace();
		}		
	}

}
