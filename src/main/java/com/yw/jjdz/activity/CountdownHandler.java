/*
 * Handles each tick message for the location screen. It decrements the refresh countdown; when the
 * countdown reaches zero it requests fresh tracking data and restarts from refreshInterval. It
 * then shows the remaining seconds.
 */
package com.yw.jjdz.activity;

import android.os.Handler;
import android.os.Message;

import com.yw.jjdz2.R;

class CountdownHandler extends Handler {
	
	final MyLocationActivity activity;
	
	CountdownHandler(MyLocationActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		try{
			super.handleMessage(msg);
			activity.refreshCountdown=activity.refreshCountdown-1;
					
			// Example: with refreshInterval 30, successive ticks show 29 down to 1; at 0 tracking
			// is requested and the label shows 30 again.
			if(activity.refreshCountdown<=0){
				activity.requestTracking();
				activity.refreshCountdown=activity.refreshInterval;
			}
			
			// The #n placeholder in the string resource is replaced with the seconds left.
			activity.timeoutView.setText(activity.getResources().getString(R.string.refresh_timeout).
					replace("#n", String.valueOf(activity.refreshCountdown)));
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
