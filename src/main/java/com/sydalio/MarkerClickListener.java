package com.sydalio;

import android.view.View;

/**
 * Tells a marker's click listener that its view (tagged with the marker's id) was clicked.
 */
class MarkerClickListener implements View.OnClickListener {
    final MapViewFragment fragment;

    MarkerClickListener(MapViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The view's tag is the key into itemsById. An unknown id, an item that is not a marker,
        // or a marker without a listener is ignored.
        MapItem item = fragment.itemsById.get(v.getTag());
        if (item instanceof MapMarker && ((MapMarker) item).getOnMarkerClickListener() != null) {
            ((MapMarker) item).getOnMarkerClickListener().onMarkerClick((MapMarker) item);
        }
    }
}
