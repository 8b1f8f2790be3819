/*
 * Zooms the history map out by one scale step and disables the zoom-out button once the scale
 * reaches the map's minimum level. It always re-enables zoom-in, since a step forward is now
 * possible.
 */
package com.yw.jjdz.activity;

import android.view.View;

import com.yw.jjdz2.R;

class ZoomOutClickListener implements View.OnClickListener {

	final HistoryViewActivity activity;
	
	ZoomOutClickListener(final HistoryViewActivity activity) { this.activity=activity; }
	
	@Override
	public void onClick(View view) {
		activity.mapController.setScale(activity.mapController.getMapStatus().getScale()-1.0f);
		if(activity.mapController.getMapStatus().getScale()<=activity.mapController.getMinZoomLevel()) {
			activity.findViewById(R.id.button_zoomout).setEnabled(false);
		}
		activity.findViewById(R.id.button_zoomin).setEnabled(true);
	}

}
