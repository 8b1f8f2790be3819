package com.sydalio;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Keeps the compass bearing and turns the phone's location on the map to it.
 */
class SensorListener implements SensorEventListener {
    final MapViewFragment fragment;

    SensorListener(MapViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        fragment.sensorBearing = (double) event.values[0];
        // Message 1 redraws the location icon with the new bearing. It does not tell the location
        // listener.
        fragment.locationHandler.sendEmptyMessage(1);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
