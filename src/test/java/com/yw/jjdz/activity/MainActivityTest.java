/*
 * Checks that a login replaced elsewhere sends the main screen back to login. It seeds fresh
 * settings with user 1, a login key the TrackerServer no longer accepts, and auto-login on, then
 * starts MainActivity. It expects the activity to finish, start LoginActivity and switch
 * auto-login off.
 */
package com.yw.jjdz.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.yw.jjdz.TestSupport;
import com.yw.jjdz.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import standin.TrackerServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void aReplacedLoginGoesBackToTheLogin() {
        TrackerServer.ensureRunning();
        // Clearing the static instance makes getInstance build new settings, so values written by
        // earlier tests in the same JVM do not carry over.
        ReflectionHelpers.setStaticField(AppSettings.class, "instance", null);
        AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
        settings.setUserId(1);
        settings.setLoginKey("replaced-by-a-later-login");
        settings.setAutoLogin(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.lockTimeout = 0;
        // Advancing the main looper by a second lets posted work run before the test polls for the
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.waitFor(main::isFinishing);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().equals(LoginActivity.class.getName()));
        assertFalse(settings.getAutoLogin());
    }
}
