package com.sydalio;

import java.util.List;

/**
 * What the screens ask of a map: its status and type, zoom within its limits, the phone's
 * location, markers, pops, lines and reverse geocoding, with listeners for what comes back.
 */
public interface MapController {
    interface OnFMapStatusChangedListener {
        void onMapStatusChanged(MapStatusData mapData);
    }

    interface OnFMapLoadedListener {
        void onMapLoaded();
    }

    /**
     * Receives each new location fix as a BD-09 point of type 3.
     */
    interface OnFMyLocationListener {
        void onLocationChanged(GeoPoint location);
    }

    interface OnPopClickListener {
        void onPopClick(MapMarker marker);
    }

    interface OnGeocodeListener {
        void onGeocode(String address);
    }

    void setLocationEnabled(boolean enabled);

    void setOnFMapStatusChangedListener(OnFMapStatusChangedListener listener);

    void setOnFMapLoadedListener(OnFMapLoadedListener listener);

    void setOnFMyLocationListener(OnFMyLocationListener listener);

    void setOnPopClickListener(OnPopClickListener listener);

    void setOnGeocodeListener(OnGeocodeListener listener);

    void setMapStatus(MapStatusData mapData);

    void setMapType(int mapId, int mapType);

    /**
     * Takes the scale as MapStatusData gives it, which is the zoom level less a constant.
     */
    void setScale(float scale);

    MapStatusData getMapStatus();

    float getMaxZoomLevel();

    float getMinZoomLevel();

    void addMarker(MapMarker marker);

    void removeMarker(MapMarker marker);

    void clearMarkers();

    void addPolyline(PolylineItem polyline);

    void fitBounds(List<GeoPoint> bounds);

    void showPop(MapMarker marker);

    /**
     * The address arrives through OnGeocodeListener, as an empty text when none is found.
     */
    void geocode(GeoPoint point);
}
