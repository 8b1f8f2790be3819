/*
 * Endless loop that sends a tick to playHandler and then sleeps, until the thread is interrupted.
 */
package com.yw.jjdz.activity;

class PlaybackRunnable implements Runnable {

	final HistoryViewActivity activity;
	
	PlaybackRunnable(final HistoryViewActivity activity) { this.activity=activity; }
	
	@Override
	public void run() {
		try {
			while(true) {
				long interval;
				// If the next track point is online, the wait is 1500 ms. Otherwise it is
				// 2^(5*(100-speed)/100)*20 ms: speed 100 gives 20 ms, 50 about 113 ms, and 0 gives
				// 640 ms.
				if(activity.trackPoints.size()>activity.progressBar.getProgress()+1&&activity.trackPoints.get(activity.progressBar.getProgress()+1).online) {
					interval=1500;
				} else {
					// delay shrinks exponentially as the speed bar rises
					interval=(long)(Math.pow(2, (100.0-activity.speedBar.getProgress())/100.0*5.0)*20.0);
				}
				activity.playHandler.sendEmptyMessage(0);
				Thread.sleep(interval);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
}
