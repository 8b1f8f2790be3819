/*
 * Listens for the com.yw.jjdz.pay broadcast and sets the pay confirm button from its Result extra:
 * 1 disables the button, and any other value enables it, including a missing extra, which defaults
 * to 0.
 */
package com.yw.jjdz.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PayResultReceiver extends BroadcastReceiver {
	final Pay pay;
	
	PayResultReceiver(Pay pay){
		this.pay=pay;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {		
		if(intent.getAction().equals("com.yw.jjdz.pay")){
			int errCode=intent.getIntExtra("Result", 0);
			if(errCode==1){
				pay.confirmButton.setEnabled(false);
			}else{
				pay.confirmButton.setEnabled(true);
			}				
		}		
	}
}
