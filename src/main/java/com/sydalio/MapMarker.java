package com.sydalio;

/**
 * A marker on the map layer: an icon at a position, with a label (for labels) and the text of the
 * pop shown above it.
 */
public class MapMarker extends MapItem {
    public interface FMarkerClickListener {
        void onMarkerClick(MapMarker marker);
    }

    private GeoPoint position;
    private int iconResId;
    private String label;
    /**
     * This text is shown in the pop above the marker. PopClickListener reports clicks on that pop.
     */
    private String popText;
    /**
     * MarkerClickListener calls this when the marker's view is clicked. While it is null, clicks
     * on the marker are ignored.
     */
    private FMarkerClickListener onMarkerClickListener;

    public MapMarker() {
    }

    public GeoPoint getPosition() {
        return position;
    }

    public void setPosition(GeoPoint position) {
        this.position = position;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    /**
     * @return the icon the map layer last showed for this marker (kept as its overlay), 0 if none
     */
    public int getLastIconResId() {
        // Any overlay that is not an Integer, including no overlay at all, reads as 0.
        return getOverlay() instanceof Integer ? (Integer) getOverlay() : 0;
    }

    public String getLabel() {
        return label;
    }

    public String getPopText() {
        return popText;
    }

    public void setPopText(String popText) {
        this.popText = popText;
    }

    public FMarkerClickListener getOnMarkerClickListener() {
        return onMarkerClickListener;
    }

    public void setOnMarkerClickListener(FMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }
}
