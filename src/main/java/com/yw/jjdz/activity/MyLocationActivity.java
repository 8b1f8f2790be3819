/*
 * Shows the user's own position and the selected device's position on a map, with the distance
 * between them, a line joining them and an address label. onResume reads the selected device from
 * AppSettings, sets the countdown to 1, signals countdownHandler and starts a thread running
 * TickRunnable; onPause interrupts that thread. requestTracking, sendLocateCommand and
 * reverseGeocode each build an ApiRequest with this activity as listener, and every reply comes
 * back to onResponse, which routes it by request id. personLocation and deviceLocation are shared
 * by the distance, route, fit and navigation code.
 */
package com.yw.jjdz.activity;

import android.Manifest;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.sydalio.GeoPoint;
import com.sydalio.MapViewFragment;
import com.sydalio.MapMarker;
import com.sydalio.MapMarker.FMarkerClickListener;
import com.sydalio.MapStatusData;
import com.sydalio.PolylineItem;
import com.map.view.util.GeoUtils;
import com.yw.jjdz.model.TrackPoint;
import com.yw.jjdz.util.ApiRequest;
import com.yw.jjdz.util.ApiRequest.ResponseListener;
import com.yw.jjdz.util.AppSettings;
import com.yw.jjdz2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的位置
 */

public class MyLocationActivity extends Activity implements OnClickListener,
        FMarkerClickListener, ResponseListener {

    /**
     * The two boxes work as a pair: checking one in onClick unchecks the other, so at most one
     * position is tracked.
     */
    private CheckBox personCheck;
    private CheckBox deviceCheck;

    /**
     * Replaced by a new object only when a tracking reply has state 0; on any other state the
     * previous value stays in place.
     */
    TrackPoint trackingInfo;
    /**
     * Either may be null; updateDistanceLabel also treats a person latitude or longitude of 0 or
     * -1 as unknown.
     */
    GeoPoint personLocation;
    GeoPoint deviceLocation;
    MapViewFragment mapFragment = null;
    int deviceId = 0;// 当前选中设备ID
    int refreshInterval = 15;
    /**
     * Starts at refreshInterval; both the refresh button and onResume force it to 1 before
     * signalling countdownHandler.
     */
    int refreshCountdown = refreshInterval;
    boolean locationPending = false;
    boolean initialized = false;
    /**
     * A new thread is created on every onResume and interrupted on onPause, so each resume gets
     * its own thread.
     */
    private Thread trackingThread = null;

    MapMarker selectedMarker;
    /**
     * Built once by updateRoute and reused afterwards, with only its points replaced.
     */
    PolylineItem routeOverlay;

    TextView addressView;
    TextView timeoutView;

    boolean resumed;

    int trackMode = 0; // tracking mode, 0 = none, 1 = person, 2 = device

    /**
     * Passed to requestPermissions and compared in onRequestPermissionsResult to recognise this
     * request's reply.
     */
    private int permissionRequestCode = 1;
    Handler countdownHandler = new CountdownHandler(this);

    /**
     * Passed to the GetTracking request and cleared once that request is built, so only the first
     * request after start or a refresh carries true.
     */
    private boolean firstTracking = true;

    /**
     * While true, reverseGeocode shows the loading text; only the server address path clears it,
     * and the refresh button sets it again.
     */
    private boolean addressNeedsUpdate = true;

    private Handler refreshHandler = new RefreshHandler(this);
    private Handler trackingHandler = new MarkerUpdateHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the platform rejects the window feature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        locationPending = true;
        initialized = true;

        setContentView(R.layout.activity_mylocation);


        findViewById(R.id.button_refresh).setOnClickListener(this);
        findViewById(R.id.btn_nav).setOnClickListener(this);
        findViewById(R.id.btn_dp).setOnClickListener(this);
        findViewById(R.id.cb_person).setOnClickListener(this);
        findViewById(R.id.cb_device).setOnClickListener(this);
        personCheck = (CheckBox) findViewById(R.id.cb_person);
        deviceCheck = (CheckBox) findViewById(R.id.cb_device);

        addressView = (TextView) findViewById(R.id.textView_address);
        addressView.setText(AppSettings.getInstance(this).getUserName() + ":"
                + getResources().getString(R.string.loading));
        timeoutView = (TextView) findViewById(R.id.textView_timeout);
        // The listeners are attached right after the commit, so they are in place before the
        // fragment reports any map, location or geocode event.
        mapFragment = MapViewFragment.newInstance();
        FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();
        transaction.replace(R.id.mapView, mapFragment);
        transaction.commit();
        mapFragment.setOnFMapStatusChangedListener(new CameraChangeListener(this));
        mapFragment.setOnFMyLocationListener(new LocationUpdateListener(this));
        mapFragment.setOnGeocodeListener(new AddressGeocodeListener(this));

        findViewById(R.id.button_zoomin).setOnClickListener(
                new MyLocationZoomInClickListener(this));
        findViewById(R.id.button_zoomout).setOnClickListener(
                new MyLocationZoomOutClickListener(this));
        CheckBox checkbox = (CheckBox) findViewById(R.id.checkBox_maptype);
        checkbox.setOnCheckedChangeListener(new MyLocationMapTypeCheckListener(this));
        // performClick toggles the box and runs the cb_device branch of onClick, so trackMode
        // follows the box's new state, for example 2 if it ends up checked.
        findViewById(R.id.cb_device).performClick();
        enableMyLocation();
    }

    /**
     * Below API 23 location permission comes with installation, so the layer is enabled at once.
     * From 23 on, both fine and coarse permission must already be granted; otherwise a request is
     * made and onRequestPermissionsResult enables the layer later.
     */
    private void enableMyLocation() {
        if (Build.VERSION.SDK_INT < 23) {
            mapFragment.setLocationEnabled(true);
        } else {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mapFragment.setLocationEnabled(true);
            } else {
                requestPermissions(new String[]{
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION},
                        permissionRequestCode);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only the first result is checked, which is fine location because that is first in the
        // requested array.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && requestCode == permissionRequestCode) {
            mapFragment.setLocationEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Resets the first-request and address flags, sets the countdown to 1 so the countdown
            // handler treats it as due, then signals both handlers.
            case R.id.button_refresh: {
                firstTracking = true;
                locationPending = true;
                addressNeedsUpdate = true;
                refreshCountdown = 1;
                countdownHandler.sendEmptyMessage(0);
                refreshHandler.sendEmptyMessage(0);
            }
            break;

            // Checking this box centres on the person at scale 14 if that position is known and
            // sets trackMode 1; unchecking sets 0.
            case R.id.cb_person:
                if (personCheck.isChecked()) {
                    deviceCheck.setChecked(false);
                    if (personLocation != null) {
                        MapStatusData status = new MapStatusData();
                        status.setScale(14);
                        status.setCenter(personLocation);
                        mapFragment.setMapStatus(status);
                    }

                    trackMode = 1;
                } else {
                    trackMode = 0;
                }
                break;
            case R.id.cb_device:
                if (deviceCheck.isChecked()) {
                    personCheck.setChecked(false);
                    if (deviceLocation != null) {
                        MapStatusData status = new MapStatusData();
                        status.setScale(14);
                        status.setCenter(deviceLocation);
                        mapFragment.setMapStatus(status);
                    }
                    trackMode = 2;
                } else {
                    trackMode = 0;
                }
                break;
            // Stops any tracking and clears both boxes before fitting, so the view is not moved
            // straight back to one position.
            case R.id.btn_dp:
                deviceCheck.setChecked(false);
                personCheck.setChecked(false);
                trackMode = 0;
                fitMapToMarkers();
                break;
            // Does nothing until a device position exists.
            case R.id.btn_nav:
                if (deviceLocation == null) {
                    break;
                }

                try {
                    // Builds a geo URI such as "geo:31.2,121.5" that any installed app handling
                    // ACTION_VIEW may open; if none exists, startActivity throws
                    // ActivityNotFoundException and a toast is shown.
                    Uri uri = Uri.parse("geo:" + deviceLocation.getLatitude() + ","
                            + deviceLocation.getLongitude());
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                } catch (ActivityNotFoundException e) {

                    Toast.makeText(MyLocationActivity.this, "要实现人车导航，请先安装导航软件",
                            3000).show();
                    Log.e("GasStation", "要实现人车导航，请先安装导航软件");
                }

                break;

            default:
                break;
        }
    }

    /**
     * Shows the panel only when both positions are known and the person's coordinates are not 0 or
     * -1. The distance from GeoUtils is shown in whole metres below 1000 and in whole kilometres
     * up to 3,000,000 and is truncated, not rounded: 999.7 gives "999m" and 2,500 gives "2km".
     * Anything larger hides the panel.
     */
    final void updateDistanceLabel() {

        if (deviceLocation != null && personLocation != null
                && personLocation.getLatitude() != 0 && personLocation.getLongitude() != 0
                && personLocation.getLatitude() != -1 && personLocation.getLongitude() != -1) {
            findViewById(R.id.linearLayout_distance).setVisibility(
                    View.VISIBLE);
            double distance = GeoUtils
                    .getDistance(deviceLocation.getLatitude(), deviceLocation.getLongitude(),
                            personLocation.getLatitude(), personLocation.getLongitude());
            if (distance <= 3000000) {
                if (distance < 1000) {
                    ((TextView) findViewById(R.id.textView_distance))
                            .setText(getResources().getString(
                                    R.string.distance_between_you_and_car)
                                    + " " + (int) distance + "m");
                } else {
                    ((TextView) findViewById(R.id.textView_distance))
                            .setText(getResources().getString(
                                    R.string.distance_between_you_and_car)
                                    + " " + (int) (distance / 1000.0) + "km");
                }
            } else {
                findViewById(R.id.linearLayout_distance)
                        .setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.linearLayout_distance).setVisibility(View.GONE);
        }

    }

    /**
     * Needs both positions; each call replaces the two points of the shared overlay and adds it to
     * the map again.
     */
    public void updateRoute() {
        if (deviceLocation != null && personLocation != null) {
            if (routeOverlay == null) {
                routeOverlay = new PolylineItem();
                routeOverlay.setColor(Color.rgb(0, 255, 51));
                routeOverlay.setWidth(5);
            }
            List<GeoPoint> pts = new ArrayList<>();
            pts.add(deviceLocation);
            pts.add(personLocation);
            routeOverlay.setPoints(pts);
            mapFragment.addPolyline(routeOverlay);
        }
    }

    /**
     * With both positions the map fits both; with one it centres on it at scale 14; with neither
     * the view is left unchanged.
     */
    final void fitMapToMarkers() {
        if (personLocation != null && deviceLocation != null) {
            List<GeoPoint> pts = new LinkedList<>();
            pts.add(deviceLocation);
            pts.add(personLocation);
            mapFragment.fitBounds(pts);
        } else if (deviceLocation != null) {
            MapStatusData status = new MapStatusData();
            status.setScale(14);
            status.setCenter(deviceLocation);
            mapFragment.setMapStatus(status);
        } else if (personLocation != null) {
            MapStatusData status = new MapStatusData();
            status.setScale(14);
            status.setCenter(personLocation);
            mapFragment.setMapStatus(status);
        }
    }

    final void requestTracking() {
        // Request id 0 sends the reply to the tracking branch of onResponse.
        ApiRequest apiRequest = new ApiRequest(this, 0, firstTracking,
                "GetTracking");
        HashMap<String, Object> params = new HashMap<>();
        params.put("DeviceID", deviceId);
        params.put("Model", 0);
        params.put("TimeZone", AppSettings.getInstance(this).getTimeZone());
        params.put("MapType", "Google");
        params.put("Language", Locale.getDefault().toString());
        apiRequest.setResponseListener(this);
        apiRequest.setParams(params);
        firstTracking = false;
    }

    /**
     * Server lookup is chosen when the lowercased default locale contains both "zh" and "cn", for
     * example "zh_CN". It uses the GPS coordinates and id 200, so the reply lands in the address
     * branch of onResponse. Any other locale uses the map fragment's geocoder, which replies
     * through AddressGeocodeListener.
     */
    void reverseGeocode(GeoPoint loc) {
        if (addressNeedsUpdate) {
            addressView.setText(AppSettings.getInstance(this).getUserName()
                    + ":" + getResources().getString(R.string.loading));
        }
        if (Locale.getDefault().toString().toLowerCase().contains("zh")
                && Locale.getDefault().toString().toLowerCase()
                .contains("cn")) {// 中文(中国)环境由服务器按百度地图解析地址
            ApiRequest apiReq = new ApiRequest(this,
                    200,
                    false,
                    "GetAddressByLatlng");
            HashMap<String, Object> params = new HashMap<>();
            params.put("Lat", String.valueOf(loc.getGpsLatitude()));
            params.put("Lng", String.valueOf(loc.getGpsLongitude()));
            params.put("MapType", "Baidu");
            params.put("Language", "zh-cn");
            apiReq.setResponseListener(this);
            apiReq.setParams(params);
            addressNeedsUpdate = false;
        } else {
            mapFragment.geocode(loc);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Clears the flag and stops the tick thread before pausing the map, so no tick runs while
        // paused.
        resumed = false;
        if (trackingThread != null)
            trackingThread.interrupt();
        mapFragment.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        resumed = true;
        // Re-read on each resume so a device chosen on another screen takes effect here.
        deviceId = AppSettings.getInstance(this).getSelectedDevice();
        refreshCountdown = 1;
        countdownHandler.sendEmptyMessage(0);
        trackingThread = new Thread(new TickRunnable(this));
        trackingThread.start();
        mapFragment.onResume();
        super.onResume();
    }

    /**
     * Request id 101 sends the reply to the command branch of onResponse. The device id comes from
     * AppSettings rather than the deviceId field.
     */
    final void sendLocateCommand() {
        ApiRequest apiRequest = new ApiRequest(this, 101, false,
                "SendCommandByAPP");
        HashMap<String, Object> params = new HashMap<>();
        params.put("SN", "");
        params.put("DeviceID", AppSettings.getInstance(this).getSelectedDevice());
        params.put("CommandType", "CR");
        params.put("Model", "0");
        params.put("Paramter", "");
        apiRequest.setResponseListener(this);
        apiRequest.setParams(params);
    }

    @Override
    public void onResponse(String requestName, int requestId, String result) {
        // A missing key or bad JSON throws JSONException, which skips the handler signal. A
        // non-zero state still signals trackingHandler, which then sees the previous trackingInfo.
        if (requestId == 0) {
            try {
                JSONObject json = new JSONObject(result);
                int code = json.getInt("state");
                if (code == 0) {
                    trackingInfo = new TrackPoint();
                    trackingInfo.id = AppSettings.getInstance(this)
                            .getSelectedDevice();
                    trackingInfo.sn = AppSettings.getInstance(this).getUserName();
                    trackingInfo.time = json.getString("deviceUtcDate");
                    trackingInfo.longitude = Double.parseDouble(json
                            .getString("longitude"));
                    trackingInfo.latitude = Double.parseDouble(json
                            .getString("latitude"));
                    trackingInfo.direction = json.getInt("course");
                    trackingInfo.speed = Double.parseDouble(json.getString("speed"));
                    trackingInfo.online = json.getInt("isStop") == 1;
                    trackingInfo.status = json.getString("status");
                }
                trackingHandler.sendEmptyMessage(0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestId == 101) {
            // The reply is a bare code, and -1, -2 and -3 each map to their own message.
            if (result.equals("-1")) {
                Toast.makeText(this, R.string.device_notexist,
                        3000).show();
            } else if (result.equals("-2")) {
                Toast.makeText(this, R.string.device_offline, 3000)
                        .show();
            } else if (result.equals("-3")) {
                Toast.makeText(this, R.string.command_send_failed,
                        3000).show();
            } else if (result.equals("-4")) {

            }
        } else {// 地址
            if (result.length() > 0) {
                addressView.setVisibility(View.VISIBLE);
                addressView.setText(AppSettings.getInstance(this).getUserName()
                        + ":" + result);
            } else {
                addressView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens the map fragment's pop-up for the tapped marker.
     */
    @Override
    public void onMarkerClick(MapMarker marker) {
        mapFragment.showPop(marker);
    }

}
