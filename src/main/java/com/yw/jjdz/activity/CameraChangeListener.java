/*
 * Keeps the map locked on a followed point. After every map status change, if the track mode
 * follows the person (1) or the device (2) and the map center is more than 0.00001 degrees off
 * that point on either axis, the map is re-centered on it.
 */
package com.yw.jjdz.activity;

import com.sydalio.GeoPoint;
import com.sydalio.MapController.OnFMapStatusChangedListener;
import com.sydalio.MapStatusData;

class CameraChangeListener implements OnFMapStatusChangedListener {
	final MyLocationActivity activity;
	
	CameraChangeListener(MyLocationActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onMapStatusChanged(MapStatusData mapStatus) {
		GeoPoint camera=null;
		
		// Any other mode leaves camera null, so the map can be panned freely.
		if(activity.trackMode==1){
			camera=activity.personLocation;
		}else if(activity.trackMode==2){
			camera=activity.deviceLocation;
		}
		
		// re-center when the map drifted away from the followed point
		if(camera!=null && (
			Math.abs(camera.getLatitude()-mapStatus.getCenter().getLatitude())>0.00001 ||
			Math.abs(camera.getLongitude()-mapStatus.getCenter().getLongitude())>0.00001)){
						
			MapStatusData mapData=new MapStatusData();
			mapData.setCenter(camera);
			activity.mapFragment.setMapStatus(mapData);
		}		
	}
}
