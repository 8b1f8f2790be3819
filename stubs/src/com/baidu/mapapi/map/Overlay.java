/* Stand-in for the Baidu map SDK's overlay: something drawn on the map from its options until removed. */
package com.baidu.mapapi.map;

public class Overlay {
    BaiduMap map;
    OverlayOptions options;

    public void remove() {
        map.overlays.remove(this);
    }
}
