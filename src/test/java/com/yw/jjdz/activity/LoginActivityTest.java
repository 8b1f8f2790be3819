/*
 * Tests LoginActivity with TrackerServer answering. logIn fills the user and password fields, sets
 * the remember box and presses login. The tests check the empty-field toast and the refusal of a
 * wrong password. They also check the settings stored and the screens started after a right
 * password, the chain from Splashy through automatic login to the gesture lock, and that
 * remembered values fill the form.
 */
package com.yw.jjdz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.yw.jjdz.TestSupport;
import com.yw.jjdz.service.Message;
import com.yw.jjdz.util.AppSettings;
import com.yw.jjdz2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import standin.TrackerServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Before
    public void setUp() {
        TrackerServer.ensureRunning();
        // Each test starts from a new settings object rather than one cached by an earlier test.
        ReflectionHelpers.setStaticField(AppSettings.class, "instance", null);
    }

    private LoginActivity logIn(String user, String pass, boolean remember) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(pass);
        login.rememberCheck.setChecked(remember);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void refusesEmptyFields() {
        // An empty password is refused without asking the server, so the toast is read at once.
        LoginActivity login = logIn("demo", "", false);
        assertEquals(login.getString(R.string.intput_null), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void wrongPasswordStaysWithTheRefusal() {
        LoginActivity login = logIn("demo", "654321", false);
        String refusal = login.getString(R.string.waring_login_error);
        // The refusal comes back from the server on another thread.
        TestSupport.waitFor(() -> refusal.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void rightPasswordStoresTheAccountAndOpensMain() {
        LoginActivity login = logIn("demo", "123456", true);
        // isFinishing turns true once the reply has been handled and MainActivity started.
        TestSupport.waitFor(login::isFinishing);
        AppSettings settings = AppSettings.getInstance(login);
        assertEquals(1, settings.getUserId());
        assertEquals("demo", settings.getUserName());
        assertEquals("China Standard Time", settings.getTimeZone());
        assertFalse(settings.getLoginKey().isEmpty());
        assertEquals("123456", settings.getUserPass());
        assertTrue(settings.getLoginRemember());
        // A manual login leaves the lock flag false, so MainActivity does not ask for the pattern
        // straight away.
        assertFalse(settings.getLock());
        // Login starts the Message service as well as MainActivity.
        assertEquals(Message.class.getName(), shadowOf(login).getNextStartedService().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void automaticLoginAtAColdStartLeavesTheGestureLockToAsk() {
        AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
        settings.setUserName("demo");
        settings.setUserPass("123456");
        settings.setLoginRemember(true);
        settings.setAutoLogin(true);
        settings.setPass("1235789");
        settings.setLock(true);
        Splashy splash = Robolectric.buildActivity(Splashy.class).setup().get();
        // Advancing the main looper by SPLASH_DELAY fires Splashy's delayed start of the next
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Splashy.SPLASH_DELAY));
        // The intent Splashy started is given to a new LoginActivity, which logs in by itself
        // because auto login is on.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        TestSupport.waitFor(login::isFinishing);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // Unlike a manual login, the automatic one leaves the lock set, so MainActivity sends the
        // user to JiesuoActivity.
        assertEquals(JiesuoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rememberedValuesFillTheForm() {
        AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
        settings.setUserName("demo");
        settings.setUserPass("123456");
        settings.setLoginRemember(true);
        // With remember set, the form is filled from the stored name and password when the screen
        // is created.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("demo", ((EditText) login.findViewById(R.id.et_username)).getText().toString());
        assertEquals("123456", ((EditText) login.findViewById(R.id.et_password)).getText().toString());
        assertTrue(((CheckBox) login.findViewById(R.id.cb_remember)).isChecked());
    }
}
