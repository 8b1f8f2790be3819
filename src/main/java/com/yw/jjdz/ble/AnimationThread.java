package com.yw.jjdz.ble;

/**
 * Steps the dashboard through frames 2..11, one every 80 ms, as DashboardAnimationThread does on Home.
 */
class AnimationThread extends Thread{
	final Control control;
	AnimationThread(Control control){
		this.control = control;
	}

	@Override
	public void run() {
		// Indexes 2 to 11 give ten frames. At 80 ms each, one run lasts about 800 ms.
		for (int index = 2; index < 12; ++index) {
			control.animationHandler.sendEmptyMessage(index);
			try {
				Thread.sleep(80L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
