package com.yw.jjdz.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.yw.jjdz.TestSupport;
import com.yw.jjdz.util.AppSettings;
import com.yw.jjdz2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.TrackerServer;

@RunWith(RobolectricTestRunner.class)
public class SetPasswordActivityTest {
    private AppSettings settings;

    @Before
    public void setUp() throws Exception {
        // Saving goes through the service, so the server must be up before the screen is built.
        TrackerServer.ensureRunning();
        settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
        settings.setUserId(1);
        settings.setGestureState(false);
        settings.setLock(false);
    }

    @Test
    public void drawnPatternIsStoredOnceTheServiceAccepts() {
        // No saved pattern, so the screen takes a new one at once.
        settings.setPass("");
        SetPasswordActivity activity = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        Patterns.draw(activity.passwordView, "0148");
        activity.findViewById(R.id.tvSave).performClick();
        // Still empty right after the click, because the pattern is stored only once the reply
        // comes back, which waitFor then polls for.
        assertEquals("", settings.getPass());
        TestSupport.waitFor(() -> "0148".equals(settings.getPass()));
        assertTrue(settings.getGestureState());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyPatternIsRefusedAndTheOldOneComesFirst() {
        // A saved pattern makes the screen ask for it before it accepts a new one.
        settings.setPass("0124");
        SetPasswordActivity activity = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        // Nothing has been drawn yet, so saving is refused with a toast.
        activity.findViewById(R.id.tvSave).performClick();
        assertEquals("密码不能为空,请输入密码.", ShadowToast.getTextOfLatestToast());

        Patterns.draw(activity.passwordView, "0125");
        assertEquals("错误的密码,请重新输入!", ShadowToast.getTextOfLatestToast());
        // The correct old pattern is accepted, but the stored one stays unchanged until a new
        // pattern is saved.
        Patterns.draw(activity.passwordView, "0124");
        assertEquals("密码输入正确,请输入新密码!", ShadowToast.getTextOfLatestToast());
        assertEquals("0124", settings.getPass());
    }
}
