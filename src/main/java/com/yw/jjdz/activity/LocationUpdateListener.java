/*
 * Receives the phone user's own location fixes. Fixes that are null, or within 1e-8 degrees of 0,0
 * on both axes, are dropped. Other fixes are stored; while the screen is resumed, the map is
 * fitted or centered according to the track mode, and then the route and the distance label are
 * recomputed.
 */
package com.yw.jjdz.activity;

import com.sydalio.GeoPoint;
import com.sydalio.MapController.OnFMyLocationListener;
import com.sydalio.MapStatusData;

class LocationUpdateListener implements OnFMyLocationListener {
	final MyLocationActivity activity;
	
	LocationUpdateListener(MyLocationActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onLocationChanged(GeoPoint personLocation) {
		
		// ignore missing or (near) zero fixes
		if(personLocation==null || 
			(personLocation.getLatitude()==0 && personLocation.getLongitude()==0) || 
			(personLocation.getLatitude()<0.00000001 && personLocation.getLongitude()<0.00000001 &&
			 personLocation.getLatitude()>-0.00000001 && personLocation.getLongitude()>-0.00000001)){
			return;
		}
		
		// The fix is stored before the resumed check, so the latest position is still available
		// when the screen comes back.
		activity.personLocation=personLocation;
		
		if(!activity.resumed){
			return;
		}
		
		// In overview mode only the first fix after initialization refits the map. initialized is
		// cleared below, so later fixes leave the view alone.
		if(activity.trackMode==0 && activity.initialized){
			activity.fitMapToMarkers();
		}else if(activity.trackMode==1){
			MapStatusData mapStatus=new MapStatusData();
			mapStatus.setCenter(activity.personLocation);
			activity.mapFragment.setMapStatus(mapStatus);
		}
				
		activity.initialized=false;
		activity.updateRoute();
		activity.updateDistanceLabel();
	}

}
