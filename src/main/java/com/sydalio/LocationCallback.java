package com.sydalio;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * Keeps each location fix (BD-09) and hands it to the main thread.
 */
class LocationCallback implements BDLocationListener {
    final MapViewFragment fragment;

    LocationCallback(MapViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // The fix is stored before the message is sent, so the handler reads this fix on the main
        // thread.
        fragment.lastLocation = location;
        fragment.locationHandler.sendEmptyMessage(0);
    }
}
