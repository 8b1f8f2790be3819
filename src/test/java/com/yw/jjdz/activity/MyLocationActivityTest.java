/*
 * Runs the My location map screen in a zh-rCN configuration against the TrackerServer. The tests
 * check the address line, that the map centers on the car, the marker's pop text, the phone-to-car
 * distance after a simulated GPS fix, and the offline toast on refresh. They also check that
 * clearing the map removes the route, that location updates come back after being toggled, and
 * that the zoom buttons disable at the map's limits. open creates the activity, and close takes it
 * through pause, stop and destroy after each test.
 */
package com.yw.jjdz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.yw.jjdz.TestSupport;
import com.yw.jjdz.util.AppSettings;
import com.yw.jjdz2.R;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.TrackerServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class MyLocationActivityTest {
    private ActivityController<MyLocationActivity> controller;
    private MyLocationActivity activity;

    @After
    public void close() {
        // Running the rest of the lifecycle ends each test's activity before the next test builds
        // another.
        controller.pause().stop().destroy();
    }

    /** Opens My location for demo's car 101 once the map is laid out and there (the first fix is asked on resume). */
    private void open() {
        TrackerServer.ensureRunning();
        Application app = RuntimeEnvironment.getApplication();
        // Location permissions are granted before create, so the screen may ask for fixes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppSettings.getInstance(app).setUserName("demo");
        AppSettings.getInstance(app).setSelectedDevice(101);
        // The controller stops short of resume; open calls resume only once the map reports a
        // status.
        controller = Robolectric.buildActivity(MyLocationActivity.class).create().start().visible();
        activity = controller.get();
        TestSupport.waitFor(() -> activity.mapFragment.getMapStatus() != null);
        controller.resume();
    }

    @Test
    public void showsTheCarItsAddressTheDistanceAndTheLocateRefusal() {
        open();
        TestSupport.waitFor(() -> activity.addressView.getText().toString().contains("Shenzhen"));
        // The address line is the user name, a colon, then the address.
        assertTrue(activity.addressView.getText().toString().startsWith("demo:Huaqiangbei, Shenzhen"));
        MapStatus map = ((MapView) ((ViewGroup) activity.findViewById(R.id.bdMapView)).getChildAt(0)).getMap().getMapStatus();
        // The map target must match the car's location to within 1e-9 degrees.
        assertEquals(activity.deviceLocation.getLatitude(), map.target.latitude, 1e-9);
        assertEquals(activity.deviceLocation.getLongitude(), map.target.longitude, 1e-9);
        ((View) activity.selectedMarker.getView()).performClick();
        String pop = ((TextView) activity.findViewById(R.id.textcache)).getText().toString();
        assertTrue(pop, pop.startsWith("demo GPS ") && pop.endsWith("Speed:0.0Km/h  Heading:North"));

        // A phone fix makes the distance row visible, and its text gives the distance in km.
        shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(phoneAt(22.5431, 114.0579));
        TestSupport.waitFor(() -> activity.findViewById(R.id.linearLayout_distance).getVisibility() == View.VISIBLE);
        assertEquals("Distance to the car: 2km", ((TextView) activity.findViewById(R.id.textView_distance)).getText().toString());

        // Switching to device 102 and refreshing must bring the device_offline toast.
        AppSettings.getInstance(activity).setSelectedDevice(102);
        activity.findViewById(R.id.button_refresh).performClick();
        TestSupport.waitFor(() -> activity.getString(R.string.device_offline).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void clearingTheMapTakesTheRouteAndPopAndLocationComesBackOn() throws Exception {
        open();
        LocationManager locations = activity.getSystemService(LocationManager.class);
        shadowOf(locations).simulateLocation(phoneAt(22.5431, 114.0579));
        TestSupport.waitFor(() -> activity.findViewById(R.id.linearLayout_distance).getVisibility() == View.VISIBLE);
        ((View) activity.selectedMarker.getView()).performClick();
        BaiduMap map = ((MapView) ((ViewGroup) activity.findViewById(R.id.bdMapView)).getChildAt(0)).getMap();
        // Reads BaiduMap's private overlays list by reflection to see what is drawn.
        Field overlays = BaiduMap.class.getDeclaredField("overlays");
        overlays.setAccessible(true);
        assertFalse(((List<?>) overlays.get(map)).isEmpty()); // the route from the phone to the car
        // clearMarkers must also remove the route overlay. Adding the selected marker back shows
        // its pop again.
        activity.mapFragment.clearMarkers();
        assertTrue(((List<?>) overlays.get(map)).isEmpty());
        activity.mapFragment.addMarker(activity.selectedMarker); // the shown marker comes back with its pop
        assertTrue(activity.findViewById(R.id.textcache).isShown());

        // Turning location off and back on must restart updates: a later fix at latitude 22.6
        // moves personLocation past 22.55.
        activity.mapFragment.setLocationEnabled(false);
        activity.mapFragment.setLocationEnabled(true);
        shadowOf(locations).simulateLocation(phoneAt(22.6, 114.1));
        TestSupport.waitFor(() -> activity.personLocation.getLatitude() > 22.55);
    }

    /**
     * Builds a GPS-provider fix at the given degrees, stamped with the current time.
     */
    private static Location phoneAt(double latitude, double longitude) {
        Location phone = new Location(LocationManager.GPS_PROVIDER);
        phone.setLatitude(latitude);
        phone.setLongitude(longitude);
        phone.setTime(System.currentTimeMillis());
        return phone;
    }

    @Test
    public void zoomButtonsStopAtTheMapsLimits() {
        open();
        View zoomIn = activity.findViewById(R.id.button_zoomin), zoomOut = activity.findViewById(R.id.button_zoomout);
        // Each loop is capped at 30 clicks, so a button that never disables fails the assertion
        // instead of looping forever.
        for (int i = 0; i < 30 && zoomIn.isEnabled(); i++) {
            zoomIn.performClick();
        }
        assertFalse(zoomIn.isEnabled());
        // Zooming in stops exactly at getMaxZoomLevel. After zooming out to getMinZoomLevel,
        // zoom-in is enabled again.
        assertEquals(activity.mapFragment.getMaxZoomLevel(), activity.mapFragment.getMapStatus().getScale(), 0);
        for (int i = 0; i < 30 && zoomOut.isEnabled(); i++) {
            zoomOut.performClick();
        }
        assertFalse(zoomOut.isEnabled());
        assertTrue(zoomIn.isEnabled());
        assertEquals(activity.mapFragment.getMinZoomLevel(), activity.mapFragment.getMapStatus().getScale(), 0);
    }
}
