/*
 * Zooms the history map in by one scale step and disables the zoom-in button once the scale
 * reaches the map's maximum level. It always re-enables zoom-out, since a step back is now
 * possible.
 */
package com.yw.jjdz.activity;

import android.view.View;

import com.yw.jjdz2.R;

class ZoomInClickListener implements View.OnClickListener {

	final HistoryViewActivity activity;
	
	ZoomInClickListener(final HistoryViewActivity activity) { this.activity=activity; }
	
	@Override
	public void onClick(View view) {
		activity.mapController.setScale(activity.mapController.getMapStatus().getScale()+1.0f);
		if(activity.mapController.getMapStatus().getScale()>=activity.mapController.getMaxZoomLevel()) {
			activity.findViewById(R.id.button_zoomin).setEnabled(false);
		}
		activity.findViewById(R.id.button_zoomout).setEnabled(true);
	}

}
