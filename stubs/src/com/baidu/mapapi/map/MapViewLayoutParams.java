/* Stand-in for the Baidu map SDK's layout of a view placed on the map at a point. */
package com.baidu.mapapi.map;

import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;

public final class MapViewLayoutParams extends ViewGroup.LayoutParams {
    public enum ELayoutMode { mapMode, absoluteMode }

    public final LatLng position;
    public final int alignX, alignY, yOffset;
    public final ELayoutMode layoutMode;

    MapViewLayoutParams(Builder b) {
        super(b.width, WRAP_CONTENT);
        position = b.position;
        alignX = b.alignX;
        alignY = b.alignY;
        yOffset = b.yOffset;
        layoutMode = b.layoutMode;
    }

    public static final class Builder {
        private LatLng position;
        private int width = WRAP_CONTENT, alignX, alignY, yOffset;
        private ELayoutMode layoutMode = ELayoutMode.absoluteMode;

        public Builder position(LatLng position) {
            this.position = position;
            return this;
        }

        public Builder align(int alignX, int alignY) {
            this.alignX = alignX;
            this.alignY = alignY;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder yOffset(int yOffset) {
            this.yOffset = yOffset;
            return this;
        }

        public Builder layoutMode(ELayoutMode layoutMode) {
            this.layoutMode = layoutMode;
            return this;
        }

        public MapViewLayoutParams build() {
            return new MapViewLayoutParams(this);
        }
    }
}
