/*
 * Drives the More menu. Each row must start its own screen and clear the lock flag, and logout
 * must confirm through a dialog before it ends auto-login. setUp clears the settings singleton and
 * builds a fresh MoreActivity before every test, so both flags start from new settings.
 */
package com.yw.jjdz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.yw.jjdz.util.AppSettings;
import com.yw.jjdz2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {
    private MoreActivity more;

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(AppSettings.class, "instance", null);
        more = Robolectric.buildActivity(MoreActivity.class).setup().get();
    }

    @Test
    public void rowsOpenTheirScreens() {
        // rows and screens are parallel arrays: clicking the row at index i must start the class
        // at index i, so both arrays need the same order and length.
        int[] rows = { R.id.more_car, R.id.more_set_car, R.id.more_change_register, R.id.more_alarm,
                R.id.more_alarm_setting, R.id.more_command, R.id.more_start_time, R.id.more_gesture,
                R.id.more_account, R.id.more_pay, R.id.more_about };
        Class<?>[] screens = { CarActivity.class, SetCarActivity.class, RegisterActivity.class, AlarmActivity.class,
                AlarmSettingActivity.class, CommandActivity.class, StartTimeActivity.class, GestureSetActivity.class,
                AccountActivity.class, Pay.class, AboutActivity.class };
        for (int i = 0; i < rows.length; i++) {
            // The lock is set again before every click, so the check after each click shows that
            // this row cleared it, not an earlier one.
            AppSettings.getInstance(more).setLock(true);
            more.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
            assertFalse(AppSettings.getInstance(more).getLock());
        }
    }

    @Test
    public void logoutAsksFirstAndThenEndsAutoLogin() {
        AppSettings.getInstance(more).setAutoLogin(true);
        more.findViewById(R.id.more_logout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(more.getString(R.string.sure_exit), shadowOf(dialog).getMessage().toString());
        // The negative button cancels. Idling the main looper lets the dismissal run, after which
        // the dialog is closed and auto-login is still on.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(AppSettings.getInstance(more).getAutoLogin());

        // The second round confirms with the positive button, and only this path must turn
        // auto-login off.
        more.findViewById(R.id.more_logout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppSettings.getInstance(more).getAutoLogin());
    }
}
