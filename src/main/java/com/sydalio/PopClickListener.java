package com.sydalio;

import android.view.View;

/**
 * Tells the pop click listener which marker's pop (tagged with the marker's id) was clicked.
 */
class PopClickListener implements View.OnClickListener {
    final MapViewFragment fragment;

    PopClickListener(MapViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MapItem item = fragment.itemsById.get(v.getTag());
        // A click is ignored while no pop listener is set, or when the tag finds no marker.
        if (fragment.popClickListener != null && item instanceof MapMarker) {
            fragment.popClickListener.onPopClick((MapMarker) item);
        }
    }
}
