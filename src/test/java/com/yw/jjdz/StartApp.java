/*
 * Drives the app under Robolectric with a paused main looper. The clock is advanced past the
 * splash delay, each started activity is read from its sender's shadow and built with next, and
 * service intents are drained and run by hand. A toast count taken before login separates a
 * refused login, which raises a new toast, from one that finishes the login screen. The screen it
 * reaches is then walked for visible non-password text and drawn into a bitmap.
 */
package com.yw.jjdz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.yw.jjdz.activity.HomeActivity;
import com.yw.jjdz.activity.Splashy;
import com.yw.jjdz.util.AppSettings;
import com.yw.jjdz2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.TrackerServer;

/**
 * The README's start command, not a test (its name keeps it out of `mvn test`): starts the stand-in
 * server and the launcher, and does the host's part, starting each activity and service the app
 * asks for. Logs in with -Duser and -Dpass, then shows the Home tab (tab screens are started on
 * their own here). Prints the texts on the screen it reaches and saves it as target/<screen>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        TrackerServer.ensureRunning();
        Activity splash = Robolectric.buildActivity(Splashy.class).setup().get();
        printToast("toast at start: ", 0);
        // Baseline, so that only toasts raised by the login attempt count below.
        int toasts = ShadowToast.shownToastCount();
        // Three seconds exceeds Splashy's 2000 ms delay, so SplashRunnable runs and the login
        // activity's start is recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity login = next(splash);
        ((EditText) login.findViewById(R.id.et_username)).setText(System.getProperty("user", ""));
        ((EditText) login.findViewById(R.id.et_password)).setText(System.getProperty("pass", ""));
        login.findViewById(R.id.btn_login).performClick();
        TestSupport.waitFor(() -> login.isFinishing() || ShadowToast.shownToastCount() > toasts);
        Activity screen = login;
        if (login.isFinishing()) {
            // Robolectric only records startService; each recorded intent is built here and run
            // through onCreate and onStartCommand(flags 0, startId 1).
            for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
                Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
                        .create().startCommand(0, 1);
            }
            // main serves only as the context for Home's intent and for AppSettings.
            Activity main = next(login);
            screen = Robolectric.buildActivity(HomeActivity.class, new Intent(main, HomeActivity.class)).setup().get();
            // Home's readings depend on a selected device, so this waits until AppSettings names
            // one.
            TestSupport.waitFor(() -> !AppSettings.getInstance(main).getSelectedDeviceName().isEmpty());
            TextView voltage = screen.findViewById(R.id.tv_voltage);
            // At most 240 rounds of 50 ms, about 12 seconds, which spans two status polls.
            for (int i = 0; i < 240 && voltage.getText().length() == 0; i++) { // Home's status poll runs every 5 s
                // idle runs the main-looper work that the poll and its replies have posted.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
        }
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
        printToast("toast: ", toasts);
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory, e.g. target/HomeActivity.png, or named after the
        // login screen when login failed.
        File png = new File("target", screen.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to " + png.getAbsolutePath());
    }

    private static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The component's class name is resolved by reflection and checked to be an Activity.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Prints the latest toast when one was shown after the first `shownBefore`. */
    private static void printToast(String label, int shownBefore) {
        if (ShadowToast.shownToastCount() > shownBefore) {
            System.out.println(label + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void print(View view) {
        // A hidden view prunes its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Password fields are skipped so the typed password is never printed; the username field
        // is printed.
        if (view instanceof TextView && !(((TextView) view).getTransformationMethod() instanceof PasswordTransformationMethod)
                && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
