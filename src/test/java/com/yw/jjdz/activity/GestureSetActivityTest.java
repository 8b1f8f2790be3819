/*
 * Drives the gesture-lock check box on GestureSetActivity. With a stored pattern the box starts
 * checked. Unchecking it clears the pattern through a request answered by TrackerServer, and
 * checking it again opens SetPasswordActivity.
 */
package com.yw.jjdz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;

import com.yw.jjdz.TestSupport;
import com.yw.jjdz.lock.SetPasswordActivity;
import com.yw.jjdz.util.AppSettings;
import com.yw.jjdz2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.TrackerServer;

@RunWith(RobolectricTestRunner.class)
public class GestureSetActivityTest {
    @Test
    public void switchingOffClearsThePatternAndOnOpensThePatternScreen() throws Exception {
        TrackerServer.ensureRunning();
        AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
        settings.setUserId(1);
        settings.setPass("0124");
        settings.setGestureState(true);
        // The lock is off so that resuming the screen does not first start the unlock screen.
        settings.setLock(false);
        GestureSetActivity activity = Robolectric.buildActivity(GestureSetActivity.class).setup().get();
        CheckBox open = (CheckBox) activity.findViewById(R.id.cb_Open);
        assertTrue(open.isChecked());

        open.performClick();
        // The clear is confirmed from another thread, so the test polls until the stored pattern
        // is empty rather than asserting at once.
        TestSupport.waitFor(() -> settings.getPass().isEmpty());

        // Checking the box again needs no reply: the next started activity is read immediately.
        open.performClick();
        assertEquals(SetPasswordActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
