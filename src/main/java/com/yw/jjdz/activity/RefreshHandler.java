/*
 * For each message it receives, asks the location screen to send its locate command. Any exception
 * is printed and then ignored.
 */
package com.yw.jjdz.activity;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
	
	final MyLocationActivity activity;
	
	RefreshHandler(MyLocationActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		try{
			super.handleMessage(msg);
			activity.sendLocateCommand();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
