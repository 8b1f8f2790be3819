/*
 * Applies a newly received tracking record to the map. It builds the device point from
 * trackingInfo, starts a reverse geocode for it and creates a single reusable marker on first use.
 * It then sets the marker's position, direction icon and popup text and adds it to the map again.
 * The camera follows according to the track mode, and the route and distance label are refreshed
 * last. The locationPending flag enables extra one-off work (removing the marker first, zoom 14,
 * fitting to markers) and is cleared at the end.
 */
package com.yw.jjdz.activity;

import android.os.Handler;
import android.os.Message;

import com.sydalio.GeoPoint;
import com.sydalio.MapItem;
import com.sydalio.MapMarker;
import com.sydalio.MapStatusData;
import com.yw.jjdz.util.DirectionIcons;
import com.yw.jjdz2.R;

class MarkerUpdateHandler extends Handler {
	
	final MyLocationActivity activity;
	
	MarkerUpdateHandler(MyLocationActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		try{
			super.handleMessage(msg);
			activity.deviceLocation=new GeoPoint(2,activity.trackingInfo.latitude,activity.trackingInfo.longitude);
			activity.reverseGeocode(activity.deviceLocation);
			
			// The marker is created once, with an id built from the device id, so later updates
			// move that same marker.
			if(activity.selectedMarker==null){
				activity.selectedMarker=new MapMarker();
				
				activity.selectedMarker.setId("marker_"+ activity.deviceId);
				activity.selectedMarker.setType(MapItem.TYPE_MARKER);
				activity.selectedMarker.setOnMarkerClickListener(activity);				
			}
			
			activity.selectedMarker.setPosition(activity.deviceLocation);	
			activity.selectedMarker.setIconResId(DirectionIcons.getDirectionIcon(activity.trackingInfo.direction,activity.trackingInfo.status));
			
			String status="";
			
			// status is a numeric string. Codes 0 to 6 map to labels, and any other number leaves
			// the label empty. A non-numeric value throws; the catch below swallows it and
			// abandons the rest of this update.
			switch(Integer.parseInt(activity.trackingInfo.status)){
			case 0:
				status=activity.getResources().getString(R.string.notenabled);
				break;
			case 1:
				status=activity.getResources().getString(R.string.movement);
				break;
			case 2:
				status=activity.getResources().getString(R.string.stationary);
				break;
			case 3:
				status=activity.getResources().getString(R.string.anti_robbery);
				break;
			case 4:
				status=activity.getResources().getString(R.string.remote_start);
				break;
			case 5:
				status=activity.getResources().getString(R.string.lock);
				break;
			case 6:
				status=activity.getResources().getString(R.string.unlock);
				break;				
			}
				
			// Popup text: serial, "GPS" and the status on the first line, the address on the
			// second, then speed in km/h and the heading label.
			String content=activity.trackingInfo.sn+" "+"GPS"+" "+
					status+"\n"+
					activity.trackingInfo.address+"\n"+
					activity.getResources().getString(R.string.speed)+":"+activity.trackingInfo.speed+"Km/h"+"  "+
					activity.getResources().getString(R.string.course)+":"+
						activity.getResources().getString(DirectionIcons.getDirectionLabel(activity.trackingInfo.direction));
	
			activity.selectedMarker.setPopText(content);
			if(activity.locationPending){
				activity.mapFragment.removeMarker(activity.selectedMarker);
			}
			
			activity.mapFragment.addMarker(activity.selectedMarker);
			
			if(activity.trackMode==2){
				MapStatusData mapStatus=new MapStatusData();
				mapStatus.setCenter(activity.deviceLocation);
				
				// Zoom 14 is set only on the pending update; later updates in follow mode set just
				// the center.
				if(activity.locationPending){
					mapStatus.setScale(14f);
				}
								
				activity.mapFragment.setMapStatus(mapStatus);
			}else if(activity.trackMode==0){
				if(activity.locationPending){
					activity.fitMapToMarkers();
				}				
			}
		
			// Cleared after both branches, so the one-off zoom and fit run once each time the flag
			// is set.
			activity.locationPending=false;						
			activity.updateRoute();	
			activity.updateDistanceLabel();			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
