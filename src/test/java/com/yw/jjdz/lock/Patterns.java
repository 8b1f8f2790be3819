/*
 * Turns a pattern string into one touch gesture on the view: a down at the first dot's centre, a
 * move through each later dot, then an up, all sharing one down time.
 */
package com.yw.jjdz.lock;

import android.os.SystemClock;
import android.view.MotionEvent;

/** Draws a pattern ("0124": dots 0-8 row by row) on a laid-out pattern view with touch events. */
public final class Patterns {
    private Patterns() {
    }

    public static void draw(LocusPassWordView view, String pattern) {
        // The dots fill a centred square: for a 300x400 view, cell is 100, left 0 and top 50, so
        // dot 5 (column 2, row 1) is touched at 250, 200.
        float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
        float left = (view.getWidth() - cell * 3) / 2;
        float top = (view.getHeight() - cell * 3) / 2;
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < pattern.length(); i++) {
            int dot = pattern.charAt(i) - '0';
            touch(view, time, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
                    left + cell * (dot % 3 + 0.5f), top + cell * (dot / 3 + 0.5f));
        }
        touch(view, time, MotionEvent.ACTION_UP, 0, 0);
    }

    private static void touch(LocusPassWordView view, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(time, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
