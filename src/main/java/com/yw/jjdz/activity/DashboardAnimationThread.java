/*
 * Plays a short dashboard animation off the main thread by posting frame numbers to the home
 * activity's dashboardHandler, which applies each frame as it arrives.
 */
package com.yw.jjdz.activity;

class DashboardAnimationThread extends Thread {
    final HomeActivity activity;

    DashboardAnimationThread(final HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // steps through dashboard frames 2..11, one every 80 ms
        for (int index = 2; index < 12; ++index) {
            this.activity.dashboardHandler.sendEmptyMessage(index);
            try {
                Thread.sleep(80L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
