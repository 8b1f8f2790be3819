/*
 * Exercises HomeActivity with the Message service running and TrackerServer answering. The helpers
 * share the controller and home fields. open stores the user id, builds the activity and waits for
 * the car serial; the click and dialog helpers act on that activity; the assertion helpers read
 * toasts, the media player's data source and view visibility. Several tests set connected to true
 * by hand, so commands go out without waiting for the status poll.
 */
package com.yw.jjdz.activity;

import static com.yw.jjdz.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yw.jjdz.service.Message;
import com.yw.jjdz.util.ApiRequest;
import com.yw.jjdz.util.AppSettings;
import com.yw.jjdz2.R;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import standin.TrackerServer;

/** Home against the stand-in: commands go Home → Message → AsyncSocketClient → port 7700 and back. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Created in setUp and destroyed in tearDown, so each test runs with the Message service live.
     */
    private ServiceController<Message> service;
    /**
     * Null until a test opens Home, and tearDown ends the lifecycle only when it was set.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void setUp() {
        TrackerServer.ensureRunning();
        // Gives each media source a 100 ms duration and no preparation delay, so playing a raw
        // sound works under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // startCommand(0, 1) delivers onStartCommand with no flags and start id 1.
        service = Robolectric.buildService(Message.class).create().startCommand(0, 1);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        service.destroy();
    }

    private void open(int userId) {
        AppSettings.getInstance(RuntimeEnvironment.getApplication()).setUserId(userId);
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        // deviceSn is filled in from a reply that arrives off the main thread, so each test that
        // uses open begins with a car loaded.
        waitFor(() -> home.deviceSn != null);
    }

    private void click(int id) {
        home.findViewById(id).performClick();
    }

    private void press(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void confirm() {
        press(AlertDialog.BUTTON_POSITIVE);
    }

    private void waitForToast(int text) {
        String expected = home.getString(text);
        waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void assertSound(int raw) {
        // The sound is identified by the android.resource URI of the raw id under the com.yw.jjdz2
        // package, as set on the activity's media player.
        assertEquals(DataSource.toDataSource("android.resource://com.yw.jjdz2/" + raw),
                shadowOf(home.mediaPlayer).getDataSource());
    }

    private int visibility(int id) {
        return home.findViewById(id).getVisibility();
    }

    @Test
    public void loadsTheCarAndWarnsOfExpiryWithAWayToRenewal() {
        open(2); // device 103 expires ten days after the stand-in starts
        assertEquals("Forgot Car", ((TextView) home.findViewById(R.id.tv_sn)).getText().toString());
        assertEquals("30", ((TextView) home.findViewById(R.id.tv_time)).getText().toString());
        assertTrue(((ImageView) home.findViewById(R.id.iv_car)).getDrawable() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(home.getString(R.string.service_expried), shadowOf(dialog).getMessage().toString());
        // The negative button of the expiry dialog is the one expected to open Pay.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Pay.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noCarOrACarOfAnUnknownModelShowsNoPicture() {
        AppSettings.getInstance(RuntimeEnvironment.getApplication()).setUserId(99); // a user with no cars
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        // With no car there is no deviceSn to wait for, so the test waits for the latest dialog to
        // be dismissed instead.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, picture());
        // The first activity is ended here because open reassigns controller, and tearDown ends
        // only the last one.
        controller.pause().stop().destroy();

        setCarModel(103, 11); // one past the known models
        try {
            open(2);
            assertEquals(null, picture());
        } finally {
            // The model is kept on the server, which serves every test, so it is restored in
            // finally even when an assertion fails.
            setCarModel(103, 0);
        }
    }

    private Bitmap picture() {
        Drawable drawable = ((ImageView) home.findViewById(R.id.iv_car)).getDrawable();
        // No drawable means no picture; otherwise the drawable is expected to be a BitmapDrawable.
        return drawable == null ? null : ((BitmapDrawable) drawable).getBitmap();
    }

    private static void setCarModel(int deviceId, int model) {
        // A one-element array lets the listener lambda set a flag that the waiting lambda can
        // read.
        boolean[] done = { false };
        ApiRequest request = new ApiRequest(RuntimeEnvironment.getApplication(), 0, false, "UpdateCarModel");
        HashMap<String, Object> params = new HashMap<>();
        params.put("DeviceID", deviceId);
        params.put("CarModel", model);
        request.setResponseListener((method, id, result) -> done[0] = true);
        // The listener is in place before the parameters are set, and the test waits for its reply
        // before going on.
        request.setParams(params);
        waitFor(() -> done[0]);
    }

    @Test
    public void statusPollShowsTheCarsDoorsAndTemperature() {
        open(1);
        // connected turns true once the status poll answers, and the views below are filled from
        // that reply.
        waitFor(() -> home.connected);
        assertEquals(home.getString(R.string.gsm_online), home.onlineView.getText().toString());
        assertEquals("23℃", home.tempView.getText().toString());
        assertEquals("12.4V", home.voltageView.getText().toString());
        assertEquals(View.VISIBLE, visibility(R.id.iv_open_d4)); // the seed's rear-right door is open
        assertEquals(View.GONE, visibility(R.id.iv_close_d4));
        assertEquals(View.VISIBLE, visibility(R.id.iv_close_d1));
    }

    @Test
    public void lockThenUnlockShowTheIconsAndPlayTheSounds() {
        open(1);
        // Set by hand so commands go out without waiting for the first status poll.
        home.connected = true;
        click(R.id.btn_lock);
        waitForToast(R.string.lock_succ);
        assertEquals(View.VISIBLE, visibility(R.id.iv_locked));
        assertSound(R.raw.guansuo);
        click(R.id.btn_unlock);
        waitForToast(R.string.unlock_succ);
        assertEquals(View.VISIBLE, visibility(R.id.iv_unlock));
        assertEquals(View.GONE, visibility(R.id.iv_locked));
        assertSound(R.raw.kaisuo);
    }

    @Test
    public void aTapOnTheLockPicturesTransparentCornerSendsNothing() {
        open(1);
        home.connected = true;
        View lock = home.findViewById(R.id.btn_lock);
        // A tap at (1, 1) lands in the transparent corner of the lock picture and must send
        // nothing.
        tap(lock, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, lockCommandsSent());
        // A tap at the centre of the button sends exactly one command.
        tap(lock, lock.getWidth() / 2f, lock.getHeight() / 2f);
        waitForToast(R.string.lock_succ);
        assertEquals(1, lockCommandsSent());
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static long lockCommandsSent() {
        // Counts broadcasts whose Parameter extra contains ,GS, which this test takes as a lock
        // command. String.valueOf turns a missing extra into the text null, so such a broadcast is
        // not counted.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(intent -> String.valueOf(intent.getStringExtra("Parameter")).contains(",GS,")).count();
    }

    @Test
    public void findCarAndOpenTrunkReport() {
        open(1);
        home.connected = true;
        click(R.id.btn_find_car);
        waitForToast(R.string.look_car_succ);
        assertSound(R.raw.xunche);
        click(R.id.btn_trunk);
        // The trunk command asks for confirmation before it is sent.
        confirm();
        waitForToast(R.string.open_trunk_succ);
    }

    @Test
    public void theMuteReplyEndsItsTimersThread() {
        open(1);
        // Broadcasts an R2 reply with MS for the loaded car on the receiver's action, without any
        // request having been sent.
        home.sendBroadcast(new Intent("com.fw.gps.jjdz.Recevice").putExtra("Command", "R2")
                .putExtra("Parameter", home.deviceSn + ",MS"));
        // The reply must clear commandTimer. The second wait scans each live thread's stack until
        // no frame of DismissDialogTask is left.
        waitFor(() -> home.commandTimer == null);
        waitFor(() -> Thread.getAllStackTraces().values().stream().noneMatch(trace -> Arrays.stream(trace)
                .anyMatch(frame -> frame.getClassName().equals(DismissDialogTask.class.getName()))));
    }

    @Test
    public void remoteStartShowsStopAndStopShowsStart() {
        open(1);
        home.connected = true;
        TextView start = (TextView) home.findViewById(R.id.tv_start);
        click(R.id.ll_start);
        confirm();
        waitForToast(R.string.start_succ);
        // The label flips to STOP only after the success reply, and back to START after the stop
        // reply.
        assertEquals("STOP", start.getText().toString());
        click(R.id.ll_start); // now asks to stop
        confirm();
        waitForToast(R.string.stop_succ);
        assertEquals("START", start.getText().toString());
    }

    @Test
    public void commandToAnOfflineCarGivesTheDisconnectToast() {
        open(1);
        home.deviceSn = "860000000000002"; // the demo user's offline car, believed online
        home.connected = true;
        click(R.id.btn_find_car);
        waitForToast(R.string.dev_disconnect);
        // The failure reply resets connected to false.
        assertTrue(!home.connected);
    }

    @Test
    public void tappingTheTemperatureFetchesTheWeather() {
        open(1);
        // The text is cleared first so the wait sees a freshly fetched value ending in C, not the
        // one shown at open.
        home.tempView.setText("");
        click(R.id.tv_temp);
        waitFor(() -> home.tempView.getText().toString().endsWith("C"));
        // The fetched text is also stored in the settings.
        assertEquals(home.tempView.getText().toString(), AppSettings.getInstance(home).getTemp());
    }

    @Test
    public void backKeyDialogStopsTheServicesAndLeaves() {
        open(1);
        // The key goes straight to onKeyDown, and the dialog it opens is confirmed.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        confirm();
        // Leaving stops the Message service and kills the process, which Robolectric records
        // instead of ending the JVM.
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(Message.class.getName(), stopped.getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
