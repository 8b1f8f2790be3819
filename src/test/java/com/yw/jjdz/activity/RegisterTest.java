/*
 * Tests registration, password recovery and changing the car model against the TrackerServer. The
 * three registration screens are chained by hand: each next screen is built from the intent the
 * previous one started, then checked with next. click types alternating field ids and texts before
 * clicking. refused clears toasts, waits for one toast and asserts that no screen started. logsIn
 * runs a fresh LoginActivity and reports whether it started another screen.
 */
package com.yw.jjdz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yw.jjdz.TestSupport;
import com.yw.jjdz.util.AppSettings;
import com.yw.jjdz2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.TrackerServer;

/** Registration in three steps, the car-model change and password recovery, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    @Before
    public void setUp() {
        // Every flow here talks to the server, so it is started before each test.
        TrackerServer.ensureRunning();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Types each (field id, text) pair, then clicks the view. */
    private static void click(Activity a, int id, Object... typed) {
        // typed must alternate an Integer view id and a String text; an odd length runs past the
        // array on typed[i + 1].
        for (int i = 0; i < typed.length; i += 2) {
            ((EditText) a.findViewById((Integer) typed[i])).setText((String) typed[i + 1]);
        }
        a.findViewById(id).performClick();
    }

    private static Intent next(Activity a, Class<?> expected) {
        // peek waits without consuming the intent; get then consumes it, so the next call sees the
        // next intent.
        TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Clicks, then waits for this toast; no screen is started. */
    private static void refused(Activity a, int id, int toast, Object... typed) {
        // Clearing toasts first stops a toast with the same text from an earlier step from ending
        // the wait at once.
        ShadowToast.reset();
        click(a, id, typed);
        String expected = RuntimeEnvironment.getApplication().getString(toast);
        TestSupport.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    private static boolean logsIn(String name, String pass) {
        LoginActivity login = start(LoginActivity.class, null);
        // With toasts reset, a null latest toast means this attempt has not answered yet. Both
        // success, which finishes the screen, and refusal, which shows a toast, end the wait.
        ShadowToast.reset();
        ((EditText) login.findViewById(R.id.et_username)).setText(name);
        ((EditText) login.findViewById(R.id.et_password)).setText(pass);
        login.findViewById(R.id.btn_login).performClick();
        TestSupport.waitFor(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        // Returns true only when login started another screen.
        return shadowOf(login).getNextStartedActivity() != null;
    }

    /**
     * Holds the extras Register3Activity would pass, with type "register", so RegisterActivity can
     * be started on its own.
     */
    private static Intent registerIntent(String sn, String user) {
        return new Intent().putExtra("type", "register").putExtra("sn", sn).putExtra("dTel", "13800000004")
                .putExtra("tel", user).putExtra("pwd", "abc123");
    }

    /**
     * Builds the row at position, checks it has an icon, clicks it, expects the rl_p panel to be
     * visible, and returns the model name shown in tv_pname.
     */
    private static String pick(RegisterActivity r, int position) {
        ListView list = (ListView) r.findViewById(R.id.listView);
        View row = list.getAdapter().getView(position, null, list);
        assertNotNull(((ImageView) row.findViewById(R.id.iv_icon)).getDrawable());
        list.performItemClick(row, position, position);
        assertEquals(View.VISIBLE, r.findViewById(R.id.rl_p).getVisibility());
        return ((TextView) r.findViewById(R.id.tv_pname)).getText().toString();
    }

    @Test
    public void newAccountRegisteredInThreeStepsLogsIn() {
        Register2Activity r2 = start(Register2Activity.class, null);
        click(r2, R.id.btn_next, R.id.et_sn, "860000000000004");
        Register3Activity r3 = start(Register3Activity.class, next(r2, Register3Activity.class));
        click(r3, R.id.btn_next, R.id.et_sn_tel, "13800000004", R.id.et_user_tel, "13900000004",
                R.id.et_set_pwd, "abc123", R.id.et_confirm_pwd, "abc123");
        RegisterActivity r = start(RegisterActivity.class, next(r3, RegisterActivity.class));
        assertEquals("XRV", pick(r, 4));
        click(r, R.id.btn_next);
        RegisterSuccActivity succ = start(RegisterSuccActivity.class, next(r, RegisterSuccActivity.class));
        click(succ, R.id.btn_next);
        next(succ, LoginActivity.class);
        // The new account must log in with the user phone and password typed in the second step.
        assertTrue(logsIn("13900000004", "abc123"));
    }

    @Test
    public void registrationRefusals() {
        Register2Activity r2 = start(Register2Activity.class, null);
        // An empty serial and an unknown serial are each refused at the first step.
        refused(r2, R.id.btn_next, R.string.intput_sn);
        refused(r2, R.id.btn_next, R.string.sn_not_exists, R.id.et_sn, "860000000000009");

        Register3Activity r3 = start(Register3Activity.class, new Intent().putExtra("sn", "860000000000004"));
        // A missing password field gives intput_null, and once both are filled a mismatch gives
        // waring_cpassword_same.
        refused(r3, R.id.btn_next, R.string.intput_null,
                R.id.et_sn_tel, "13800000004", R.id.et_user_tel, "13900000005");
        refused(r3, R.id.btn_next, R.string.waring_cpassword_same,
                R.id.et_set_pwd, "abc123", R.id.et_confirm_pwd, "abc124");

        // At the last step an existing user name is refused with user_exists and an unknown serial
        // with sn_not_exists.
        refused(start(RegisterActivity.class, registerIntent("860000000000004", "demo")), R.id.btn_next,
                R.string.user_exists);
        refused(start(RegisterActivity.class, registerIntent("860000000000009", "13900000006")), R.id.btn_next,
                R.string.sn_not_exists);
    }

    @Test
    public void resetPasswordLogsInAndOldOneIsRefused() {
        ForgetPwdActivity forget = start(ForgetPwdActivity.class, null);
        click(forget, R.id.btn_comfirm,
                R.id.et_username, "forgot", R.id.et_sn, "860000000000003", R.id.et_sn_tel, "13800000003");
        ResetPwdActivity reset = start(ResetPwdActivity.class, next(forget, ResetPwdActivity.class));
        ShadowToast.reset();
        click(reset, R.id.btn_comfirm, R.id.et_pwd, "222222", R.id.et_pwd2, "222222");
        TestSupport.waitFor(reset::isFinishing);
        // showedToast looks at every toast since the reset, not only the latest.
        assertTrue(ShadowToast.showedToast(reset.getString(R.string.reset_password_success)));
        assertTrue(logsIn("forgot", "222222"));
        // After the reset only the new password logs in; the old one is refused.
        assertFalse(logsIn("forgot", "111111"));
    }

    @Test
    public void recoveryRefusals() {
        ForgetPwdActivity forget = start(ForgetPwdActivity.class, null);
        // A missing device phone, an unknown user, and a serial of a device that is not this
        // user's are each refused with their own toast.
        refused(forget, R.id.btn_comfirm, R.string.intput_null,
                R.id.et_username, "forgot", R.id.et_sn, "860000000000003");
        refused(forget, R.id.btn_comfirm, R.string.user_not_exist,
                R.id.et_username, "nobody", R.id.et_sn_tel, "13800000003");
        refused(forget, R.id.btn_comfirm, R.string.device_error, // device 101 is not forgot's
                R.id.et_username, "forgot", R.id.et_sn, "860000000000001");

        ResetPwdActivity reset = start(ResetPwdActivity.class, null);
        // With only the first password typed, the toast is new_password_null. Adding a different
        // confirmation gives the mismatch toast, and the screen stays open.
        refused(reset, R.id.btn_comfirm, R.string.new_password_null, R.id.et_pwd, "222222");
        refused(reset, R.id.btn_comfirm, R.string.waring_cpassword_same, R.id.et_pwd2, "333333");
        assertFalse(reset.isFinishing());
    }

    @Test
    public void changedCarModelShowsOnHome() {
        AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
        settings.setUserId(2);
        settings.setSelectedDevice(103);
        // Type "change" with user 2 and device 103 titles the screen as a vehicle replacement.
        // Confirming a pick finishes the screen, and Home then loads that model's picture.
        RegisterActivity r = start(RegisterActivity.class, new Intent().putExtra("type", "change"));
        TextView title = (TextView) r.findViewById(R.id.tvTitle);
        assertEquals(r.getString(R.string.vehicle_replacement), title.getText().toString());
        assertEquals("哥瑞", pick(r, 3));
        click(r, R.id.btn_next);
        TestSupport.waitFor(r::isFinishing);

        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        ImageView car = (ImageView) home.get().findViewById(R.id.iv_car);
        // car/gerui.png, model 3's picture, is solid 8E44AD
        TestSupport.waitFor(() -> car.getDrawable() != null);
        // A pixel inside the picture must carry its solid colour.
        assertEquals(0xFF8E44AD, ((BitmapDrawable) car.getDrawable()).getBitmap().getPixel(10, 10));
        home.pause().stop().destroy();
    }
}
