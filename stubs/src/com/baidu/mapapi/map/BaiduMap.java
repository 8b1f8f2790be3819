/*
 * Stand-in for the Baidu map SDK's map controller (the renderer is not served here, no tiles are
 * drawn): it keeps the map's status (target, zoom within the SDK's levels 4 to 21, the shown area
 * worked out from the map view's size in Web Mercator pixels of 256 per tile), the map type, the
 * phone's location data and the overlays it is given.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    private final MapView mapView;
    private LatLng target = new LatLng(39.915, 116.404);
    private float zoom = 12;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private MyLocationConfiguration myLocationConfiguration;
    private MyLocationData myLocationData;
    final List<Overlay> overlays = new ArrayList<>();

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public float getMaxZoomLevel() {
        return 21;
    }

    public float getMinZoomLevel() {
        return 4;
    }

    public MapStatus getMapStatus() {
        double lngSpan = degreesPerPixel(zoom) * mapView.getWidth();
        double latSpan = degreesPerPixel(zoom) * mapView.getHeight() * Math.cos(Math.toRadians(target.latitude));
        LatLngBounds bound = new LatLngBounds.Builder()
                .include(new LatLng(target.latitude + latSpan / 2, target.longitude + lngSpan / 2))
                .include(new LatLng(target.latitude - latSpan / 2, target.longitude - lngSpan / 2)).build();
        return new MapStatus(target, zoom, bound);
    }

    public void setMapStatus(MapStatusUpdate update) {
        float newZoom = zoom;
        if (update.bounds != null) {
            LatLng ne = update.bounds.northeast, sw = update.bounds.southwest;
            target = new LatLng((ne.latitude + sw.latitude) / 2, (ne.longitude + sw.longitude) / 2);
            double lngZoom = log2(mapView.getWidth() * 360.0 / 256 / (ne.longitude - sw.longitude));
            double latZoom = log2(mapView.getHeight() * 360.0 / 256 * Math.cos(Math.toRadians(target.latitude))
                    / (ne.latitude - sw.latitude));
            newZoom = (float) Math.min(lngZoom, latZoom);
        } else {
            if (update.status.target != null) {
                target = update.status.target;
            }
            if (!Float.isNaN(update.status.zoom)) {
                newZoom = update.status.zoom;
            }
        }
        zoom = Math.max(getMinZoomLevel(), Math.min(getMaxZoomLevel(), newZoom));
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = new Overlay();
        overlay.map = this;
        overlay.options = options;
        overlays.add(overlay);
        return overlay;
    }

    private static double degreesPerPixel(float zoom) {
        return 360.0 / 256 / Math.pow(2, zoom);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
