/*
 * Timer task that clears a LocusPassWordView's pattern, then uses postInvalidate because it runs
 * off the UI thread.
 */
package com.yw.jjdz.lock;

import java.util.TimerTask;

class InvalidateTask extends TimerTask {
    final LocusPassWordView view;
    InvalidateTask(LocusPassWordView view){
        this.view = view;
    }
    public void run() {
        view.clearPattern();
        view.postInvalidate();
    }
}
