/*
 * Switches the map between normal and satellite view when the map-type checkbox changes. The map
 * type stored in settings is always passed as the first argument.
 */
package com.yw.jjdz.activity;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.yw.jjdz.util.AppSettings;
import com.yw.jjdz2.R;

class MyLocationMapTypeCheckListener implements CompoundButton.OnCheckedChangeListener {
	final MyLocationActivity activity;
	
	MyLocationMapTypeCheckListener(MyLocationActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.mapFragment.getMapStatus();
		
		// 2 = satellite, 1 = normal
		if(((CheckBox)activity.findViewById(R.id.checkBox_maptype)).isChecked()){
			activity.mapFragment.setMapType(AppSettings.getInstance(activity).getMapType(), 2);
		}else{
			activity.mapFragment.setMapType(AppSettings.getInstance(activity).getMapType(), 1);
		}
		
	}
	
}
