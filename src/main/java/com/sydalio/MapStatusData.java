package com.sydalio;

/**
 * The map's status as the map layer hands it out: centre, corners and scale (the zoom level less
 * a constant, see MapViewFragment).
 */
public class MapStatusData {
    /**
     * Any field may still be null or zero until the map fills it. UiHandler starts from an empty
     * instance.
     */
    private GeoPoint center;
    private GeoPoint northEast;
    private GeoPoint southWest;
    /**
     * This is the zoom level less a constant defined in MapViewFragment, not the zoom level
     * itself.
     */
    private float scale;

    public GeoPoint getCenter() {
        return center;
    }

    public void setCenter(GeoPoint center) {
        this.center = center;
    }

    public GeoPoint getNorthEast() {
        return northEast;
    }

    public void setNorthEast(GeoPoint northEast) {
        this.northEast = northEast;
    }

    public GeoPoint getSouthWest() {
        return southWest;
    }

    public void setSouthWest(GeoPoint southWest) {
        this.southWest = southWest;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
}
