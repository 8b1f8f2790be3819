/*
 * Checks that the button refuses touches on transparent pixels of its background picture, both at
 * the picture's size and stretched.
 */
package com.yw.jjdz.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TriangleButtonTest {
    /**
     * A bare down event at the given view coordinates, shared with IrregularButtonTest.
     */
    static MotionEvent down(float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
    }

    @Test
    public void touchOnATransparentPixelIsRefused() {
        Bitmap picture = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        picture.setPixel(15, 15, Color.RED); // the rest stays transparent
        TriangleButton button = new TriangleButton(RuntimeEnvironment.getApplication());
        button.setBackground(new BitmapDrawable(button.getResources(), picture));
        button.setOnClickListener(v -> { });
        button.layout(0, 0, 20, 20);
        // Pixel (2, 2) is transparent.
        assertFalse(button.dispatchTouchEvent(down(2, 2)));
        assertTrue(button.dispatchTouchEvent(down(15, 15)));
        // At 40 pixels a touch maps to half its coordinates: (4, 4) lands on picture pixel (2, 2),
        // which is transparent, and (31, 31) on (15.5, 15.5), inside the red pixel.
        button.layout(0, 0, 40, 40); // the picture stretched to twice its size
        assertFalse(button.dispatchTouchEvent(down(4, 4)));
        assertTrue(button.dispatchTouchEvent(down(31, 31)));
    }
}
