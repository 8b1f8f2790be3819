/*
 * Base type for things drawn on the map. Each item gets a random UUID id when it is created, and
 * MapViewFragment uses that id as its lookup key. Each item also holds a type code, the Android
 * view that shows it, and an opaque overlay object that the fragment fills in.
 */
package com.sydalio;

import java.util.UUID;

public abstract class MapItem {
    /**
     * Type codes compared against getType(); MapViewFragment picks layout and alignment from
     * TYPE_MARKER, TYPE_POP and TYPE_LABEL, and any other value, including TYPE_CUSTOM, gets
     * default alignment.
     */
    public static int TYPE_MARKER = 1;
    public static int TYPE_POP = 2;
    public static int TYPE_LABEL = 3;
    public static int TYPE_CUSTOM = 11;

    /**
     * MapViewFragment keys itemsById by this id, so calling setId after an item was added makes
     * later lookups by the new id miss the stored entry.
     */
    private String id = UUID.randomUUID().toString();
    /**
     * MapViewFragment stores the map Overlay here for polylines and the icon resource id for
     * markers, so the actual type depends on the subclass.
     */
    private Object overlay;
    private Object view;
    private int type;

    /**
     * Package-private, so items can only be created through subclasses declared in this package.
     */
    MapItem() {
    }

    /**
     * 获取地图中项的唯一标识
     *
     * @return id
     */
    public String getId() {
        return id;
    }

    /**
     * 设置地图中项的唯一标识
     *
     * @param id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Protected so that only subclasses and code in this package can read or replace the overlay.
     */
    protected Object getOverlay() {
        return overlay;
    }

    protected void setOverlay(Object overlay) {
        this.overlay = overlay;
    }

    /**
     * 获取地图中项的视图，通常为{@link android.widget.ImageView ImageView}类型
     *
     * @return view
     */
    public Object getView() {
        return view;
    }

    /**
     * 设置地图中项的视图，通常为{@link android.widget.ImageView ImageView}类型
     *
     * @param view
     */
    public void setView(Object view) {
        this.view = view;
    }

    /**
     * 获取地图中项的类型
     *
     * @return type
     */
    public int getType() {
        return this.type;
    }

    /**
     * 设置地图中项的类型
     *
     * @param type
     */
    public void setType(int type) {
        this.type = type;
    }
}
