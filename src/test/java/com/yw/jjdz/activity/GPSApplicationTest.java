/*
 * Checks two application-wide behaviours under Robolectric. The first is that the crash handler
 * the application installs in onCreate passes a crash on to the handler that was in place before
 * it. The second is that a home-key broadcast sets the lock flag, so the next MainActivity start
 * launches JiesuoActivity with the stored pattern.
 */
package com.yw.jjdz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.yw.jjdz.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GPSApplicationTest {
    @Test
    public void crashHandlerHandsOnToThePreviousHandler() {
        List<Throwable> seen = new ArrayList<>();
        // This recorder is installed before onCreate so the application captures it as the
        // previous handler.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> seen.add(e));
        try {
            RuntimeEnvironment.getApplication().onCreate();
            RuntimeException crash = new RuntimeException("crash");
            // Whatever handler is now the default belongs to the application, and the crash must
            // reach the recorder exactly once.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertEquals(List.of(crash), seen);
        } finally {
            // Clears the default so later tests in the same JVM do not inherit the recorder.
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
    }

    @Test
    public void homeKeyAsksForTheGestureAgainOnReturn() {
        // Nulls the static instance field before getInstance is called, so getInstance is not
        // handed an object cached by an earlier test.
        ReflectionHelpers.setStaticField(AppSettings.class, "instance", null);
        AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
        settings.setPass("1235789");
        settings.setLock(false);
        // The reason extra homekey marks the broadcast as a home-key press. Idling the looper
        // afterwards delivers it to the receiver before the lock flag is read.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.getLock());
        // setup runs create, start and resume. With a pattern stored and the lock set, resume is
        // expected to start the unlock screen with the pattern in the mima extra.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent unlock = shadowOf(main).getNextStartedActivity();
        assertEquals(JiesuoActivity.class.getName(), unlock.getComponent().getClassName());
        assertEquals("1235789", unlock.getStringExtra("mima"));
    }
}
