/*
 * Checks that the button's custom hit test decides which touches it takes.
 */
package com.yw.jjdz.util;

import static com.yw.jjdz.util.TriangleButtonTest.down;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IrregularButtonTest {
    @Test
    public void touchOutsideTheHitTestIsRefused() {
        IrregularButton button = new IrregularButton(RuntimeEnvironment.getApplication());
        button.setTouchChecker((x, y, width, height) -> x < width / 2); // left half only
        // A click listener makes the button clickable, so an accepted touch is consumed.
        button.setOnClickListener(v -> { });
        // 40 wide, so the checker accepts only x below 20: x 30 is refused and x 10 is taken.
        button.layout(0, 0, 40, 20);
        assertFalse(button.onTouchEvent(down(30, 10)));
        assertTrue(button.onTouchEvent(down(10, 10)));
    }
}
