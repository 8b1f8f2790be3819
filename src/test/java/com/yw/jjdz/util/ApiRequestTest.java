package com.yw.jjdz.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;

import com.yw.jjdz.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import standin.TrackerServer;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {
    private final List<String> replies = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        TrackerServer.ensureRunning();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void send(String method) {
        // The 7 comes back as the listener's id argument, as the About/7/ prefix in the first test
        // shows.
        ApiRequest request = new ApiRequest(activity, 7, true, method);
        request.setResponseListener((m, id, result) -> {
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            replies.add(m + "/" + id + "/" + result);
        });
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "android");
        // Nothing is called after setParams, so the tests rely on it to send the request.
        request.setParams(params);
    }

    @Test
    public void replyReachesListenerOnMainThread() {
        send("About");
        TestSupport.waitFor(() -> !replies.isEmpty());
        assertTrue(replies.get(0), replies.get(0).startsWith("About/7/Car alarm tracking service"));
        assertTrue(replies.get(0).contains("client type android"));
    }

    @Test
    public void failedCallReachesNoListener() {
        send("NoSuchMethod");
        ProgressDialog dialog = (ProgressDialog) ShadowProgressDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TestSupport.waitFor(() -> !dialog.isShowing());
        assertEquals(0, replies.size());
    }
}
