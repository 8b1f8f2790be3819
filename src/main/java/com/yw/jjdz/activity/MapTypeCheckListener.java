/*
 * Switches the history map between two display modes when the map type box toggles. It passes the
 * stored map type from AppSettings with mode 2 when the box is checked and mode 1 when it is not.
 */
package com.yw.jjdz.activity;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.yw.jjdz.util.AppSettings;
import com.yw.jjdz2.R;

class MapTypeCheckListener implements CompoundButton.OnCheckedChangeListener {

	final HistoryViewActivity activity;
	
	MapTypeCheckListener(final HistoryViewActivity activity) { this.activity=activity; }
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.mapController.getMapStatus();
		if(((CheckBox)activity.findViewById(R.id.checkBox_maptype)).isChecked())
			activity.mapController.setMapType(AppSettings.getInstance(activity).getMapType(), 2);
		else
			activity.mapController.setMapType(AppSettings.getInstance(activity).getMapType(), 1);
	}

}
