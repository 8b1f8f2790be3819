/*
 * Zooms the map out by one level and disables the zoom-out button once the scale reaches the map's
 * minimum. A zoom out always leaves room to zoom in, so the zoom-in button is re-enabled.
 */
package com.yw.jjdz.activity;

import android.view.View;

import com.yw.jjdz2.R;

class MyLocationZoomOutClickListener implements View.OnClickListener {
	final MyLocationActivity activity;
	
	MyLocationZoomOutClickListener(MyLocationActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		activity.mapFragment.setScale(activity.mapFragment.getMapStatus().getScale()-1);
		
		if(activity.mapFragment.getMapStatus().getScale()<=activity.mapFragment.getMinZoomLevel()){
			activity.findViewById(R.id.button_zoomout).setEnabled(false);
		}
		
		activity.findViewById(R.id.button_zoomin).setEnabled(true);		
	}
	
}
