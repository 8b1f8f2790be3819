package com.sydalio;

import android.os.Handler;
import android.os.Message;

/**
 * Runs the map layer's work on the main thread: message 0 from RefreshTask takes the map over once
 * the map fragment shows it laid out (then the map is loaded), message 1 hands a GeocodeTask's
 * address on.
 */
class UiHandler extends Handler {
    final MapViewFragment fragment;

    UiHandler(MapViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            if (fragment.geocodeListener != null) {
                fragment.geocodeListener.onGeocode((String) msg.obj);
            }
            return;
        }
        // This matches the increment in RefreshTask and lets the next timer tick through.
        fragment.pendingUpdates--;
        // The map counts as loaded once its view has been laid out with a size; until then the timer
        // keeps ticking.
        if (fragment.baiduMap == null && fragment.mapFragment != null && fragment.mapFragment.getBaiduMap() != null
                && fragment.mapFragment.getMapView().getWidth() > 0) {
            // Once baiduMap is set, this block never runs again, so the loaded listener is called
            // only once.
            fragment.baiduMap = fragment.mapFragment.getBaiduMap();
            fragment.mapView = fragment.mapFragment.getMapView();
            // Location display follows whatever flag was set before the map existed.
            fragment.baiduMap.setMyLocationEnabled(fragment.locationEnabled);
            // Applies a status set before the map was there, then fills in the rest from the map.
            if (fragment.mapData == null) {
                fragment.mapData = new MapStatusData();
            }
            fragment.setMapStatus(fragment.mapData);
            // Reads the map's own values back into mapData.
            fragment.getMapStatus();
            if (fragment.mapLoadedListener != null) {
                fragment.mapLoadedListener.onMapLoaded();
            }
        }
    }
}
