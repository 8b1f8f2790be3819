package com.sydalio;

import java.util.List;

/**
 * A line through points on the map layer, in a colour and width.
 */
public class PolylineItem extends MapItem {
    /**
     * The list is kept by reference, so changing it after setPoints changes the line's points.
     */
    private List<GeoPoint> points;
    /**
     * This is an ARGB int, such as Color.rgb gives.
     */
    private int color;
    private int width;

    public PolylineItem() {
    }

    public List<GeoPoint> getPoints() {
        return points;
    }

    public void setPoints(List<GeoPoint> points) {
        this.points = points;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
