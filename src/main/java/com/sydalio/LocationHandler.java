package com.sydalio;

import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MyLocationData;

/**
 * Shows the phone's last location on the map, facing the compass bearing; message 0 (a new fix)
 * also tells the location listener.
 */
class LocationHandler extends Handler {
    final MapViewFragment fragment;

    LocationHandler(MapViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        BDLocation location = fragment.lastLocation;
        // Both messages stop here while there is no fix yet or location display is off.
        if (location == null || !fragment.locationEnabled) {
            return;
        }
        if (fragment.baiduMap != null) {
            fragment.baiduMap.setMyLocationData(new MyLocationData.Builder().latitude(location.getLatitude())
                    .longitude(location.getLongitude()).direction(fragment.sensorBearing.floatValue()).build());
        }
        // Message 1, a compass change, only turns the icon. The listener hears only of new fixes,
        // passed on as BD-09 (type 3).
        if (msg.what == 0 && fragment.myLocationListener != null) {
            fragment.myLocationListener.onLocationChanged(new GeoPoint(3, location.getLatitude(), location.getLongitude()));
        }
    }
}
