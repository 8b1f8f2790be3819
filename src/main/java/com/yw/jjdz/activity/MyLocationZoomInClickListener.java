/*
 * Zooms the map in by one level and disables the zoom-in button once the scale reaches the map's
 * maximum. A zoom in always leaves room to zoom out, so the zoom-out button is re-enabled.
 */
package com.yw.jjdz.activity;

import android.view.View;

import com.yw.jjdz2.R;

class MyLocationZoomInClickListener implements View.OnClickListener {
	final MyLocationActivity activity;
	
	MyLocationZoomInClickListener(MyLocationActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {		
		activity.mapFragment.setScale(activity.mapFragment.getMapStatus().getScale()+1);
		
		if(activity.mapFragment.getMapStatus().getScale()>=activity.mapFragment.getMaxZoomLevel()){
			activity.findViewById(R.id.button_zoomin).setEnabled(false);
		}
		
		activity.findViewById(R.id.button_zoomout).setEnabled(true);		
	}
	
}
