/*
 * Tests the Pay screen's order flow up to the WeChat result screen. setUp seeds demo's device 101
 * with a SIM and a pass and builds Pay. payTwoYears picks the two-year row, confirms, and launches
 * WXPayEntryActivity with the intent Pay started, then reads its state text.
 * WXAPIFactory.answerPaidForTest picks paid or unpaid, and tearDown sets it back to unpaid so the
 * next test starts from the failure path.
 */
package com.yw.jjdz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yw.jjdz.TestSupport;
import com.yw.jjdz.util.AppSettings;
import com.yw.jjdz.wxapi.WXPayEntryActivity;
import com.yw.jjdz2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.TrackerServer;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private AppSettings settings;
    private ActivityController<Pay> controller;
    private Pay pay;

    @Before
    public void setUp() throws Exception {
        TrackerServer.ensureRunning();
        settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
        settings.setUserName("demo");
        settings.setSelectedDevice(101);
        settings.setDeviceSim("13800000001");
        settings.setPass("0124");
        settings.setLock(false);
        controller = Robolectric.buildActivity(Pay.class).setup();
        pay = controller.get();
    }

    @After
    public void tearDown() {
        WXAPIFactory.answerPaidForTest(false);
    }

    /** Confirms the 2-year plan and opens WeChat's answer on the result screen; returns its text. */
    private String payTwoYears() {
        assertEquals("13800000001", ((TextView) pay.findViewById(R.id.tvSim)).getText().toString());
        pay.findViewById(R.id.ll_2).performClick();
        pay.findViewById(R.id.btn_comfirm).performClick();
        // The order completes after the click returns, so the test waits for the started activity.
        // The confirm button must stay disabled while paying.
        TestSupport.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertFalse(pay.confirmButton.isEnabled());
        WXPayEntryActivity result = Robolectric
                .buildActivity(WXPayEntryActivity.class, shadowOf(pay).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) result.findViewById(R.id.tv_state)).getText().toString();
    }

    @Test
    public void twoYearOrderIsNotPaidAndTheButtonComesBack() {
        // An unpaid answer shows the failure text and must re-enable the confirm button, so the
        // user can try again.
        assertEquals("支付失败", payTwoYears());
        assertTrue(pay.confirmButton.isEnabled());
    }

    @Test
    public void paidAnswerKeepsTheButtonDisabled() {
        WXAPIFactory.answerPaidForTest(true);
        // A paid answer shows the success text and leaves the button disabled.
        assertEquals("支付成功", payTwoYears());
        assertFalse(pay.confirmButton.isEnabled());
    }

    @Test
    public void homeKeyWhilePayingAsksForThePatternOnReturn() {
        // Broadcasting the close-system-dialogs intent with reason "homekey" acts like pressing
        // Home. Cycling back to resume must start JiesuoActivity with "activity" set to "pay" and
        // finish Pay.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().restart().start().resume();
        Intent asked = shadowOf(pay).getNextStartedActivity();
        assertEquals(JiesuoActivity.class.getName(), asked.getComponent().getClassName());
        assertEquals("pay", asked.getStringExtra("activity"));
        assertTrue(pay.isFinishing());
    }
}
