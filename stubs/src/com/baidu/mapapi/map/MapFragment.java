/* Stand-in for the Baidu map SDK's map fragment: it shows one stand-in MapView and hands out its map. */
package com.baidu.mapapi.map;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {
    private MapView mapView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new MapView(getActivity());
        return mapView;
    }

    public BaiduMap getBaiduMap() {
        return mapView == null ? null : mapView.getMap();
    }

    public MapView getMapView() {
        return mapView;
    }
}
