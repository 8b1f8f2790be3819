package com.sydalio;

import java.util.TimerTask;

/**
 * Ticks the map layer's UiHandler from the timer, with at most one tick waiting at a time.
 */
class RefreshTask extends TimerTask {
    final MapViewFragment fragment;

    RefreshTask(MapViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // UiHandler decrements the count on each tick, so slow main-thread work never piles up
        // queued ticks.
        if (fragment.pendingUpdates == 0) {
            fragment.pendingUpdates++;
            fragment.uiHandler.sendEmptyMessage(0);
        }
    }
}
