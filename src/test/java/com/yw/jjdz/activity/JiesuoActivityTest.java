/*
 * Tests JiesuoActivity and the lock gate that sends screens to it. Before each test, setUp stores
 * user 1, the pattern 0124 and a set lock flag. unlock opens the screen with that pattern in the
 * mima extra plus whatever extras a test adds. The tests draw patterns with Patterns.draw and
 * check where the screen goes next, the toasts and process kill after repeated failures, and the
 * reset mode that clears the pattern.
 */
package com.yw.jjdz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;

import com.yw.jjdz.TestSupport;
import com.yw.jjdz.lock.Patterns;
import com.yw.jjdz.util.AppSettings;
import com.yw.jjdz2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import standin.TrackerServer;

@RunWith(RobolectricTestRunner.class)
public class JiesuoActivityTest {
    private AppSettings settings;

    @Before
    public void setUp() throws Exception {
        TrackerServer.ensureRunning();
        settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
        settings.setUserId(1);
        settings.setPass("0124");
        settings.setLock(true);
    }

    private JiesuoActivity unlock(Intent intent) {
        // The mima extra carries the pattern that the drawn pattern is compared against.
        return Robolectric.buildActivity(JiesuoActivity.class, intent.putExtra("mima", "0124")).setup().get();
    }

    /** The gate: a gated screen resumed while a pattern is stored and the lock required asks for it. */
    @Test
    public void gateAsksOnlyWhenLockRequired() {
        // setup resumes the screen. With the lock set, the gate starts JiesuoActivity with the
        // stored pattern.
        GestureSetActivity screen = Robolectric.buildActivity(GestureSetActivity.class).setup().get();
        Intent asked = shadowOf(screen).getNextStartedActivity();
        assertEquals(JiesuoActivity.class.getName(), asked.getComponent().getClassName());
        assertEquals("0124", asked.getStringExtra("mima"));

        settings.setLock(false); // moving between own screens
        screen = Robolectric.buildActivity(GestureSetActivity.class).setup().get();
        assertNull(shadowOf(screen).getNextStartedActivity());

        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        // The home-key broadcast sets the lock flag again, so the next gated screen will ask.
        TestSupport.waitFor(() -> settings.getLock());
    }

    @Test
    public void rightPatternReturnsToTheAskingScreen() {
        settings.setSelectedDevice(102);
        // The SIM is emptied first so the wait below proves the unlock fetched it for device 102.
        settings.setDeviceSim("");
        JiesuoActivity activity = unlock(new Intent().putExtra("activity", "home"));
        Patterns.draw(activity.lockView, "0124");
        // With activity set to home, a right pattern just finishes the screen and clears the lock
        // flag.
        assertTrue(activity.isFinishing());
        assertFalse(settings.getLock());
        TestSupport.waitFor(() -> "13800000002".equals(settings.getDeviceSim()));

        // With activity set to pay, a right pattern starts Pay instead.
        activity = unlock(new Intent().putExtra("activity", "pay"));
        Patterns.draw(activity.lockView, "0124");
        assertEquals(Pay.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPatternToastsAndTheFourthLogsOut() {
        JiesuoActivity activity = unlock(new Intent().putExtra("activity", "home"));
        // Each of the first three wrong patterns gives the first error toast and leaves the
        // process alive. The fourth gives the second toast, kills the process, turns off auto
        // login and keeps the lock set.
        for (int i = 0; i < 3; i++) {
            Patterns.draw(activity.lockView, "0125");
            assertEquals(activity.getString(R.string.gesture_password_error), ShadowToast.getTextOfLatestToast());
        }
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        Patterns.draw(activity.lockView, "0125");
        assertEquals(activity.getString(R.string.gesture_password_error2), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(settings.getAutoLogin());
        assertTrue(settings.getLock());
    }

    @Test
    public void resetModeClearsThePatternOnTheService() {
        // isReset changes what a right pattern does: the stored pattern is cleared through a
        // request, then the screen finishes.
        JiesuoActivity activity = unlock(new Intent().putExtra("isReset", true));
        Patterns.draw(activity.lockView, "0124");
        TestSupport.waitFor(() -> settings.getPass().isEmpty());
        assertTrue(activity.isFinishing());
    }
}
