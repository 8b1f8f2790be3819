/*
 * Posts an empty message to the countdown handler, sleeps one second and repeats. An interrupt
 * during the sleep exits the loop and stops the ticks.
 */
package com.yw.jjdz.activity;

class TickRunnable implements Runnable {
	
	final MyLocationActivity activity;
	
	TickRunnable(MyLocationActivity activity){
		this.activity=activity;
	}

	@Override
	public void run() {
		try{			
			// drives the countdown once per second
			for ( ; ; ) {
				// sendEmptyMessage queues the tick onto the handler's thread, so the view updates
				// happen there and not on this thread.
				activity.countdownHandler.sendEmptyMessage(0);
				Thread.sleep(1000);
			}			
		}catch(InterruptedException e){
			e.printStackTrace();
		}
	}
}
