/*
 * Opens the splash screen and checks that it starts LoginActivity and finishes only after
 * Splashy.SPLASH_DELAY has passed on the main looper.
 */
package com.yw.jjdz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashyTest {
    @Test
    public void opensTheLoginAfterTheDelay() {
        Splashy splash = Robolectric.buildActivity(Splashy.class).setup().get();
        // Until the looper clock is advanced, the delayed start has not run, so nothing has
        // started yet.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Advancing exactly SPLASH_DELAY is enough for the delayed start to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Splashy.SPLASH_DELAY));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
