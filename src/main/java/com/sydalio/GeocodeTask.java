package com.sydalio;

import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Looks up the address of a point with Android's Geocoder (which works in GPS coordinates) and
 * hands it, or an empty text when there is none, to the main thread.
 */
class GeocodeTask implements Runnable {
    final MapViewFragment fragment;
    final GeoPoint point;

    GeocodeTask(MapViewFragment fragment, GeoPoint point) {
        this.fragment = fragment;
        this.point = point;
    }

    @Override
    public void run() {
        StringBuilder address = new StringBuilder();
        try {
            List<Address> found = new Geocoder(fragment.context, Locale.getDefault())
                    .getFromLocation(point.getGpsLatitude(), point.getGpsLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                // When there are no address lines, getMaxAddressLineIndex is -1 and the loop is
                // skipped. Lines are joined with no separator.
                for (int i = 0; i <= found.get(0).getMaxAddressLineIndex(); i++) {
                    address.append(found.get(0).getAddressLine(i));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A message is sent even after an IOException or when nothing is found, so the listener
        // always gets an answer. The empty text means there is no address.
        fragment.uiHandler.obtainMessage(1, address.toString()).sendToTarget();
    }
}
