/*
 * Tests the history query screen and the playback screen it opens. The helpers imitate a user
 * picking dates in the picker dialogs and read the warning dialog that a refused query shows. One
 * test walks through a reversed range, a refused range and a day with no track. The other queries
 * a seeded day and opens HistoryViewActivity with the returned intent. It then checks that the
 * track loads only once the window is visible, and that auto-play moves the car marker along the
 * points.
 */
package com.yw.jjdz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.sydalio.GeoPoint;
import com.yw.jjdz.TestSupport;
import com.yw.jjdz.model.TrackPoint;
import com.yw.jjdz.util.AppSettings;
import com.yw.jjdz2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.TrackerServer;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
    /** Picks a date in the picker the date field opens, as the user would. */
    private static void pickDate(HistoryActivity activity, int field, int year, int month, int day) {
        activity.findViewById(field).performClick();
        // The click is expected to show a DatePickerDialog. The latest dialog is cast, so any
        // other dialog type fails here.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based as in DatePickerDialog, so 11 is December and 10 is November.
        picker.updateDate(year, month, day);
        // Pressing the positive button hands the date to the activity's listener, as a real
        // confirm would.
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
    }

    private static String queryAndWarning(HistoryActivity activity) {
        activity.findViewById(R.id.mychildhistory_button).performClick();
        // Assumes the query was refused on the spot and left an AlertDialog showing; its message
        // text is returned for comparison.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** The car's marker on the playback map and the point text are at the track point. */
    private static void assertCarAt(HistoryViewActivity activity, int index) {
        TrackPoint point = activity.trackPoints.get(index);
        // The first child of the bdMapView container is the MapView, and the MapView's own first
        // child is the marker view laid out with MapViewLayoutParams.
        ViewGroup map = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.bdMapView)).getChildAt(0);
        MapViewLayoutParams marker = (MapViewLayoutParams) map.getChildAt(0).getLayoutParams();
        // Only the latitude is compared. It goes through the same GeoPoint construction with first
        // argument 2 and must match within 1e-9.
        assertEquals(new GeoPoint(2, point.latitude, point.longitude).getLatitude(), marker.position.latitude, 1e-9);
        // The point text is matched by prefix: it must start with the point's time and may carry
        // more after it.
        assertTrue(((TextView) activity.findViewById(R.id.textView_point)).getText().toString().startsWith(point.time));
    }

    @Test
    public void refusesReversedAndOverLongRangesAndSaysWhenADayHasNoTrack() {
        TrackerServer.ensureRunning();
        HistoryActivity activity = Robolectric.setupActivity(HistoryActivity.class);
        AppSettings.getInstance(activity).setSelectedDevice(101);
        activity.findViewById(R.id.radioButton_customer).performClick();
        // Start is 1 December 2026 and end is 30 November 2026, so the end comes before the start.
        pickDate(activity, R.id.mychildhistory_editText_startdate, 2026, 11, 1);
        pickDate(activity, R.id.mychildhistory_editText_enddate, 2026, 10, 30);
        assertEquals(activity.getString(R.string.waring_start_time_is_after_end), queryAndWarning(activity));
        // An end of 2 December after a start of 1 December is expected to be refused with
        // waring_time.
        pickDate(activity, R.id.mychildhistory_editText_enddate, 2026, 11, 2);
        assertEquals(activity.getString(R.string.waring_time), queryAndWarning(activity));
        // Picking a start date also sets the end field to the same day, as the second test checks.
        // The query therefore covers 30 November alone, a day with no track.
        pickDate(activity, R.id.mychildhistory_editText_startdate, 2026, 10, 30);
        activity.findViewById(R.id.mychildhistory_button).performClick();
        // The no-result toast follows the server reply from another thread, and no playback
        // activity may have been started.
        TestSupport.waitFor(() -> activity.getString(R.string.no_result).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void opensPlaybackOfTheSeededDayThatStepsTheCarAlongTheTrack() throws InterruptedException {
        TrackerServer.ensureRunning();
        HistoryActivity query = Robolectric.setupActivity(HistoryActivity.class);
        AppSettings.getInstance(query).setSelectedDevice(101);
        query.findViewById(R.id.radioButton_customer).performClick();
        pickDate(query, R.id.mychildhistory_editText_startdate, 2026, 11, 1);
        // Picking only the start date fills the end field with the same day, in yyyy/MM/dd form.
        assertEquals("2026/12/01", query.endDateInput.getText().toString());
        query.findViewById(R.id.mychildhistory_button).performClick();
        // peekNextStartedActivity leaves the intent in place so that the next line can take it.
        TestSupport.waitFor(() -> shadowOf(query).peekNextStartedActivity() != null);
        Intent playback = shadowOf(query).getNextStartedActivity();
        assertEquals(HistoryViewActivity.class.getName(), playback.getComponent().getClassName());

        // The lifecycle is driven step by step and stops short of visible, so the map has no
        // laid-out window yet.
        ActivityController<HistoryViewActivity> controller = Robolectric.buildActivity(HistoryViewActivity.class, playback)
                .create().start().postCreate(null).resume();
        HistoryViewActivity activity = controller.get();
        for (int i = 0; i < 10; i++) { // the map's timer ticks while the window is not laid out yet
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // While the window is not laid out, no points are loaded, even after about half a second
        // (10 × 50 ms) of ticks.
        assertTrue(activity.trackPoints.isEmpty());
        controller.visible();
        // Making the activity visible lays out the window, after which the points arrive from the
        // server reply.
        TestSupport.waitFor(() -> !activity.trackPoints.isEmpty());
        BaiduMap map = ((MapView) ((ViewGroup) activity.findViewById(R.id.bdMapView)).getChildAt(0)).getMap();
        // The zoom must have moved above the map's minimum once the track is shown.
        assertTrue(map.getMapStatus().zoom > map.getMinZoomLevel());
        // The seeded day holds 20 points, the first at 08:00:00.
        assertEquals(20, activity.trackPoints.size());
        assertEquals("2026-12-01 08:00:00", activity.trackPoints.get(0).time);
        assertCarAt(activity, 0);
        // The progress bar's value is used as the index of the current point. After at least two
        // steps, the car must sit at the point the bar shows.
        activity.autoPlayCheck.setChecked(true);
        TestSupport.waitFor(() -> activity.progressBar.getProgress() >= 2);
        assertCarAt(activity, activity.progressBar.getProgress());
        // Runs the rest of the lifecycle so the playback activity is torn down before the next
        // test.
        controller.pause().stop().destroy();
    }
}
