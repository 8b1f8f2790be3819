/*
 * Stand-in for the Baidu location SDK's client (a device service): it hands on to Android's
 * LocationManager, asking the enabled network provider (and GPS when the option opens it) for
 * updates at the option's interval, and tells its listeners each fix on the main thread, converted
 * from WGS-84 to BD-09 when the option asks for "bd09ll".
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final LocationManager locationManager;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener androidListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
            if (option.coorType.equals("bd09ll")) {
                point = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(point).convert();
            }
            BDLocation fix = new BDLocation(point.latitude, point.longitude);
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(fix);
            }
        }
    };

    public LocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        for (String provider : locationManager.getProviders(true)) {
            if (provider.equals(LocationManager.NETWORK_PROVIDER) || provider.equals(LocationManager.GPS_PROVIDER) && option.openGps) {
                locationManager.requestLocationUpdates(provider, option.scanSpan, 0, androidListener, Looper.getMainLooper());
            }
        }
    }

    public void stop() {
        if (started) {
            started = false;
            locationManager.removeUpdates(androidListener);
        }
    }
}
