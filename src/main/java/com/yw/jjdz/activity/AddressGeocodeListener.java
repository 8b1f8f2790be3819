/*
 * Shows each reverse-geocoding result in the location screen's address label, prefixed with the
 * stored user name and a colon. An empty result hides the label instead.
 */
package com.yw.jjdz.activity;

import android.view.View;

import com.sydalio.MapController.OnGeocodeListener;
import com.yw.jjdz.util.AppSettings;

class AddressGeocodeListener implements OnGeocodeListener {
	final MyLocationActivity activity;
	
	AddressGeocodeListener(MyLocationActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onGeocode(String location) {				
		if(location.length()>0){
			activity.addressView.setVisibility(View.VISIBLE);
			activity.addressView.setText(AppSettings.getInstance(activity).getUserName()+":"+location);
		}else{
			activity.addressView.setVisibility(View.GONE);
		}
	}
}
