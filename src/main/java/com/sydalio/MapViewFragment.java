/*
 * Shows a Baidu map inside a fragment and drives it through MapController. Callers add markers,
 * labels, a pop-up and polylines, each keyed by its item id, and move the view using a scale value
 * that is converted to and from Baidu zoom levels. They can also switch location tracking and the
 * compass heading on and off. onActivityCreated puts a MapFragment into the layout and starts a
 * RefreshTask every 100 ms. Many methods do nothing while baiduMap is null. Markers become child
 * views of mapView, polylines become map overlays, and syncMapStatus copies the visible bounds and
 * scale into mapData before notifying the status listener.
 */
package com.sydalio;

import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapFragment;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.yw.jjdz.activity.GPSApplication;
import com.yw.jjdz2.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class MapViewFragment extends BaseMapFragment implements MapController {
    /**
     * Created in onActivityCreated and cancelled in onDestroy; between the two it runs RefreshTask
     * every 100 ms.
     */
    Timer refreshTimer;
    BaiduMap baiduMap;
    MapFragment mapFragment;
    MapView mapView;
    LocationClient locationClient;
    MapStatusData mapData;
    private OnFMapStatusChangedListener statusChangedListener;
    OnFMapLoadedListener mapLoadedListener;
    OnFMyLocationListener myLocationListener;
    OnPopClickListener popClickListener;
    OnGeocodeListener geocodeListener;
    private MapMarker selectedItem;
    private TextView popTextView;
    View popView = null;
    /**
     * Registered for orientation updates only while the compass is enabled and the fragment is
     * resumed.
     */
    private SensorEventListener sensorListener = new SensorListener(this);
    BDLocation lastLocation;
    Marker selectedMarker;
    /**
     * These flags are remembered so that onResume and onPause can restart or stop location updates
     * and the sensor without the caller asking again.
     */
    boolean locationEnabled, compassEnabled;
    Double sensorBearing = 0d;
    /**
     * Application context taken when the fragment is constructed; it supplies the location client,
     * the sensor service, drawables and the plain ImageViews for markers.
     */
    Context context = GPSApplication.getInstance();
    private SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    Handler locationHandler = new LocationHandler(this);

    /**
     * Holds every added marker and polyline by its id. addMarker checks it first, so adding the
     * same id again updates the existing view instead of creating a second one.
     */
    ConcurrentMap<String, MapItem> itemsById = new ConcurrentHashMap<>();
    ConcurrentMap<Marker, MapMarker> markersByOverlay = new ConcurrentHashMap<>();

    int pendingUpdates = 0;

    Handler uiHandler = new UiHandler(this);
    /**
     * Equatorial Earth radius in metres and an approximation of π; both are used only by
     * scaleToZoom and zoomToScale.
     */
    private int earthRadius = 6378137;
    private double pi = 3.1415926536;

    public static MapViewFragment newInstance() {
        return new MapViewFragment();
    }

    /**
     * 加载地图布局
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //1、加载布局
        return inflater.inflate(R.layout.fmapview_baidu, container, false);
    }

    /**
     * Activity完成UI的创建时调用
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //2、fragment管理器添加组件，得到fragment管理器事务
        mapFragment = new MapFragment();
        FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
        transaction.replace(R.id.bdMapView, mapFragment);
        transaction.commit();
        refreshTimer = new Timer();
        refreshTimer.schedule(new RefreshTask(this), 100, 100);
    }

    /**
     * 启动地图的定位功能
     */
    @Override
    public void setLocationEnabled(boolean enabled) {
        // The flag is saved even when the map is not ready, so onResume restarts the client only
        // if location is still wanted.
        locationEnabled = enabled;
        if (enabled) {
            LocationClientOption option;
            //地理位置监听事件
            if (locationClient == null) {
                locationClient = new LocationClient(context);
                locationClient.registerLocationListener(new LocationCallback(this));
                //定位选项和发起定位
                option = new LocationClientOption();
                option.setOpenGps(true);
                // Asks for Baidu bd09ll latitude/longitude and a new fix every 10000 ms, that is
                // every 10 seconds.
                option.setCoorType("bd09ll");
                option.setScanSpan(10000);
                locationClient.setLocOption(option);
            }
            locationClient.start();
            // When baiduMap is still null, the my-location layer is not switched on by this call.
            if (baiduMap != null) {
                baiduMap.setMyLocationEnabled(true);
            }
        } else {
            if (locationClient != null) {
                locationClient.stop();
            }
            if (baiduMap != null) {
                baiduMap.setMyLocationEnabled(false);
            }
        }
    }

    /**
     * 启动地图的方向感应
     */
    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
        if (compassEnabled) {
            // NORMAL mode with direction display on and a null custom icon, so the heading is
            // drawn on the default location marker.
            MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);
            baiduMap.setMyLocationConfiguration(config);
            sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
        } else {
            // Disabling the compass also takes selectedMarker off the map and forgets it.
            if (selectedMarker != null) {
                selectedMarker.remove();
                selectedMarker = null;
            }
            sensorManager.unregisterListener(sensorListener);
        }
    }

    /**
     * 根据地图状态更新地图数据并通知监听器
     *
     * @param status 地图状态
     */
    private void syncMapStatus(MapStatus status) {
        // Builds mapData from the visible bound. The centre is the plain average of the two
        // corners, so NE (40, 117) and SW (38, 115) give a centre of (39, 116). The scale comes
        // from the current zoom.
        LatLng ne = status.bound.northeast;
        LatLng sw = status.bound.southwest;
        GeoPoint neGeo = new GeoPoint(3, ne.latitude, ne.longitude);
        GeoPoint swGeo = new GeoPoint(3, sw.latitude, sw.longitude);
        GeoPoint cGeo = new GeoPoint(3, (ne.latitude + sw.latitude) / 2, (ne.longitude + sw.longitude) / 2);
        mapData.setScale(zoomToScale(status.zoom));
        mapData.setNorthEast(neGeo);
        mapData.setSouthWest(swGeo);
        mapData.setCenter(cGeo);
        if (statusChangedListener != null) {
            statusChangedListener.onMapStatusChanged(mapData);
        }
    }

    /**
     * 设置地图状态改变的监听器
     *
     * @param fMapStatusChangedListener 实现OnFMapStatusChangedListener监听器接口
     */
    @Override
    public void setOnFMapStatusChangedListener(OnFMapStatusChangedListener fMapStatusChangedListener) {
        statusChangedListener = fMapStatusChangedListener;
    }

    /**
     * 设置地图已加载的监听器
     *
     * @param fMapLoadedListener 实现OnFMapLoadedListener监听器接口
     */
    @Override
    public void setOnFMapLoadedListener(OnFMapLoadedListener fMapLoadedListener) {
        mapLoadedListener = fMapLoadedListener;
    }

    @Override
    public void setOnFMyLocationListener(OnFMyLocationListener fMyLocationListener) {
        myLocationListener = fMyLocationListener;
    }

    @Override
    public void setOnPopClickListener(OnPopClickListener popClickListener) {
        this.popClickListener = popClickListener;
    }

    @Override
    public void setOnGeocodeListener(OnGeocodeListener fGeocodeListener) {
        geocodeListener = fGeocodeListener;
    }

    /**
     * 设置地图状态
     *
     * @param mapData 地图封装后的参数
     */
    @Override
    public void setMapStatus(MapStatusData mapData) {
        // mapData is stored even without a map, so a later getMapStatus can return it; the map
        // itself moves only when baiduMap exists.
        this.mapData = mapData;
        if (baiduMap != null) {
            MapStatus.Builder builder = new MapStatus.Builder();
            if (mapData.getCenter() != null) {
                GeoPoint point = mapData.getCenter();
                LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());
                builder.target(latLng);
            }
            // A scale of zero or less leaves the zoom unchanged and moves only the centre.
            if (mapData.getScale() > 0) {
                float zoom = scaleToZoom(mapData.getScale());
                // The zoom is clamped to the map's own range, and the clamped value is written
                // back as a scale so that mapData matches what is shown.
                if (zoom > baiduMap.getMaxZoomLevel())
                    zoom = baiduMap.getMaxZoomLevel();
                else if (zoom < baiduMap.getMinZoomLevel())
                    zoom = baiduMap.getMinZoomLevel();
                mapData.setScale(zoomToScale(zoom));
                builder.zoom(zoom);
            }
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
    }

    /**
     * 设置地图类型，2为卫星图，其余为普通图
     *
     * @param mapId   地图标识
     * @param mapType 地图类型
     */
    @Override
    public void setMapType(int mapId, int mapType) {
        if (mapType == 2)
            baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
        else
            baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
    }

    /**
     * 设置地图缩放级别
     *
     * @param scale 比例尺
     */
    @Override
    public void setScale(float scale) {
        // Converts the scale, clamps it to the map's zoom range, and applies it only if it differs
        // from the current zoom; an equal zoom changes nothing and does not notify the listener.
        float zoom = scaleToZoom(scale);
        if (zoom > baiduMap.getMaxZoomLevel())
            zoom = baiduMap.getMaxZoomLevel();
        else if (zoom < baiduMap.getMinZoomLevel())
            zoom = baiduMap.getMinZoomLevel();
        if (zoom != baiduMap.getMapStatus().zoom) {
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(zoom);
            baiduMap.setMapStatus(mapStatusUpdate);
            mapData.setScale(zoomToScale(zoom));
            // Recomputes the bounds and centre for the new zoom and passes them to the status
            // listener.
            syncMapStatus(baiduMap.getMapStatus());
        }
    }

    /**
     * 比例尺转换为缩放级别
     */
    private float scaleToZoom(float scale) {
        // Works out to roughly zoom = scale + 1.744, because log2(π·6378137/256) is about 16.256.
        // For example, scale 10 gives zoom 11.74.
        int z = 19;
        return (float) (z - Math.log(pi * earthRadius / (256 * Math.pow(2, scale - 1))) / Math.log(2));
    }

    /**
     * 缩放级别转换为比例尺
     */
    private float zoomToScale(float zoom) {
        // Inverse of scaleToZoom, roughly scale = zoom − 1.744. For example, zoom 19 gives a scale
        // of about 17.26.
        double k = 19 - zoom;
        double b = Math.pow(2, k);
        return (float) (Math.log(pi * earthRadius / (b * 256)) / Math.log(2) + 1);
    }

    /**
     * 获取地图状态
     *
     * @return 地图状态数据
     */
    @Override
    public MapStatusData getMapStatus() {
        // Reads the live map only when mapData is missing a centre or either corner; otherwise the
        // stored values are returned unchanged.
        if (baiduMap != null) {
            if (mapData == null || mapData.getCenter() == null || mapData.getNorthEast() == null || mapData.getSouthWest() == null) {
                syncMapStatus(baiduMap.getMapStatus());
            }
        }
        return mapData;
    }

    /**
     * @return 返回当前地图的最大缩放
     */
    @Override
    public float getMaxZoomLevel() {
        // Despite the name, the result is in scale units; for example, a maximum zoom of 21 comes
        // back as about 19.26.
        return zoomToScale(baiduMap.getMaxZoomLevel());
    }

    /**
     * @return 返回当前地图的最小缩放
     */
    @Override
    public float getMinZoomLevel() {
        return zoomToScale(baiduMap.getMinZoomLevel());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops RefreshTask from running after the fragment is destroyed.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The client is stopped but locationEnabled is kept, so onResume can start it again.
        if (locationClient != null) {
            locationClient.stop();
        }
        if (compassEnabled)
            sensorManager.unregisterListener(sensorListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (locationClient != null && locationEnabled) {
            locationClient.start();
        }
        if (compassEnabled)
            sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
    }

    /**
     * 添加地图标记
     *
     * @param marker
     */
    @Override
    public void addMarker(MapMarker marker) {
        // Nothing happens while baiduMap is null. Otherwise an id already in itemsById reuses its
        // existing view, and a new id gets a fresh view.
        if (baiduMap != null) {
            MapMarker exMarker = (MapMarker) itemsById.get(marker.getId());
            Drawable drawable;
            // The drawable is loaded again only when the icon id differs from the one the existing
            // entry last used; otherwise the image is left as it is.
            if (exMarker != null && marker.getIconResId() == exMarker.getLastIconResId()) {
                drawable = null;
            } else {
                drawable = context.getResources().getDrawable(marker.getIconResId());
            }
            MapViewLayoutParams.Builder layoutParams = new MapViewLayoutParams.Builder();
            layoutParams.position(new LatLng(marker.getPosition().getLatitude(), marker.getPosition().getLongitude()));
            // Each type gets its own alignment, and labels also get a fixed width of 200 dp; any
            // other type keeps the default layout.
            if (marker.getType() == MapItem.TYPE_MARKER) {
                layoutParams.align(4, 32);
            } else if (marker.getType() == MapItem.TYPE_POP) {
                layoutParams.align(4, 16);
            } else if (marker.getType() == MapItem.TYPE_LABEL) {
                layoutParams.width(dpToPx(200));
                layoutParams.align(4, 32);
            }
            // mapMode ties the view to its geographic position, so it moves with the map when the
            // map pans or zooms.
            layoutParams.layoutMode(MapViewLayoutParams.ELayoutMode.mapMode);
            // On an update, the existing view is moved with updateViewLayout and handed to the new
            // marker object, so no second view is added.
            if (exMarker != null && exMarker.getView() != null) {
                if (marker.getType() == MapItem.TYPE_LABEL) {
                    RelativeLayout item = (RelativeLayout) exMarker.getView();
                    TextView label = (TextView) item.findViewById(R.id.textView_map_item);
                    ImageView image = (ImageView) item.findViewById(R.id.imageView_map_item);
                    if (drawable != null)
                        image.setImageDrawable(drawable);
                    item.setTag(marker.getId());
                    label.setText(marker.getLabel());
                    mapView.updateViewLayout(item, layoutParams.build());
                    marker.setView(item);
                } else {
                    ImageView image = (ImageView) exMarker.getView();
                    if (drawable != null)
                        image.setImageDrawable(drawable);
                    mapView.updateViewLayout(image, layoutParams.build());
                    marker.setView(image);
                }
            } else {
                // A new view is created with its own click listener, and the marker id is stored
                // as the tag on its image.
                MarkerClickListener listener = new MarkerClickListener(this);
                if (marker.getType() == MapItem.TYPE_LABEL) {
                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    RelativeLayout item = (RelativeLayout) inflater.inflate(R.layout.fmapview_baidu_marker, null);
                    TextView label = (TextView) item.findViewById(R.id.textView_map_item);
                    ImageView image = (ImageView) item.findViewById(R.id.imageView_map_item);
                    if (drawable != null)
                        image.setImageDrawable(drawable);
                    image.setOnClickListener(listener);
                    image.setTag(marker.getId());
                    label.setText(marker.getLabel());
                    marker.setView(item);

                    mapView.addView(item, layoutParams.build());
                } else {
                    ImageView image = new ImageView(context);
                    if (drawable != null)
                        image.setImageDrawable(drawable);
                    marker.setView(image);
                    image.setTag(marker.getId());
                    image.setOnClickListener(listener);
                    mapView.addView(image, layoutParams.build());
                }
            }
            marker.setOverlay(marker.getIconResId());
            // The new object replaces any earlier entry under the same id.
            itemsById.put(marker.getId(), marker);
            // This is an identity check, so the pop is refreshed only when the very object last
            // shown in a pop is added again.
            if (selectedItem == marker) {
                showPop(marker);
            }
        }
    }

    /**
     * 清除指定的地图标记
     *
     * @param marker
     */
    @Override
    public void removeMarker(MapMarker marker) {
        // The lookup is by id, so the argument may be a different object with the same id; an
        // unknown id does nothing.
        MapItem item = itemsById.get(marker.getId());
        if (item != null) {
            if (item.getView() != null)
                mapView.removeView((View) item.getView());
            else if (item.getOverlay() != null)
                mapView.removeView((View) item.getOverlay());
            itemsById.remove(marker.getId());
        }
    }

    /**
     * 清除所有的地图标记
     */
    @Override
    public void clearMarkers() {
        if (mapView != null) {
            // Removes every child view, including the pop view, which showPop then makes anew.
            mapView.removeAllViews();
            // Nulling popView makes the next showPop inflate a new pop view instead of updating a
            // removed one.
            popView = null;
        }
        // Polylines are map overlays, not child views, so removeAllViews does not clear them and
        // each one is removed here.
        for (MapItem item : itemsById.values()) {
            if (item instanceof PolylineItem && item.getOverlay() != null)
                ((Overlay) item.getOverlay()).remove();
        }
        itemsById.clear();
        markersByOverlay.clear();
    }

    /**
     * 添加路线，或者更新已有路线
     */
    @Override
    public void addPolyline(PolylineItem polyline) {
        // Any overlay drawn earlier for the same id is removed before the new one is drawn, so
        // each id has at most one line on the map.
        if (baiduMap != null) {
            PolylineItem item = (PolylineItem) itemsById.get(polyline.getId());
            if (item != null && item.getOverlay() != null)
                ((Overlay) item.getOverlay()).remove();
            List<LatLng> points = new ArrayList<>();
            for (int i = 0; i < polyline.getPoints().size(); i++) {
                points.add(new LatLng(polyline.getPoints().get(i).getLatitude(), polyline.getPoints().get(i).getLongitude()));
            }
            // Points are copied into LatLng form in their given order, and the line is drawn at
            // zIndex 100.
            PolylineOptions polylineOptions = new PolylineOptions().points(points).color(polyline.getColor()).width(polyline.getWidth()).zIndex(100);
            polyline.setOverlay(baiduMap.addOverlay(polylineOptions));
        }
        // The polyline is recorded even when baiduMap is null, but then it has no overlay and
        // clearMarkers has nothing to remove for it.
        itemsById.put(polyline.getId(), polyline);
    }

    /**
     * 调整地图视野以包含所有点
     *
     * @param bounds
     */
    @Override
    public void fitBounds(List<GeoPoint> bounds) {
        if (baiduMap != null) {
            // Fewer than two points are ignored, since they cannot form a bounding box.
            if (bounds.size() >= 2) {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (int i = 0; i < bounds.size(); i++) {
                    builder.include(new LatLng(bounds.get(i).getLatitude(), bounds.get(i).getLongitude()));
                }
                baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
                syncMapStatus(baiduMap.getMapStatus());
            }
        }
    }

    /**
     * 在地图标记上方显示弹出框
     *
     * @param marker
     */
    @Override
    public void showPop(MapMarker marker) {
        // Only a marker already added with a view gets a pop; otherwise the call does nothing and
        // selectedItem is left unchanged.
        MapItem item = itemsById.get(marker.getId());
        if (item != null && item.getView() != null) {
            MapViewLayoutParams.Builder layoutParams = new MapViewLayoutParams.Builder();
            layoutParams.position(new LatLng(marker.getPosition().getLatitude(), marker.getPosition().getLongitude()));
            // Places the pop 10 dp above the marker's anchor point.
            layoutParams.yOffset(-dpToPx(10));
            layoutParams.align(4, 16);
            layoutParams.layoutMode(MapViewLayoutParams.ELayoutMode.mapMode);
            // A single pop view is shared by all markers: it is inflated once and then moved and
            // retitled, so only one pop is shown at a time.
            if (popView == null) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                popView = inflater.inflate(R.layout.fmapview_pop_view, null);
                popTextView = (TextView) popView.findViewById(R.id.textcache);
                popTextView.setText(marker.getPopText());
                popView.setTag(marker.getId());
                mapView.addView(popView, layoutParams.build());
                popView.setOnClickListener(new PopClickListener(this));
            } else {
                popTextView.setText(marker.getPopText());
                popView.setTag(marker.getId());
                mapView.updateViewLayout(popView, layoutParams.build());
            }
            // Remembering the marker lets addMarker refresh the pop when that same object is added
            // again.
            selectedItem = marker;
        }
    }


    /**
     * 根据系统的约定把dp转成为px
     *
     * @param dp
     * @return 对应的px值
     */
    public int dpToPx(float dp) {
        float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel; for example, 10 dp at
        // density 2.75 is 27.5 + 0.5, which gives 28 px.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 反地理编码
     */
    @Override
    public void geocode(GeoPoint point) {
        // Each call starts a new thread for its own GeocodeTask, so calls are never queued or
        // reused.
        new Thread(new GeocodeTask(this, point)).start();
    }
}
