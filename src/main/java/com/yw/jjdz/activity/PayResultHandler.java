/*
 * Handles a payment result message. what==1 disables the pay confirm button and any other value
 * enables it. It then opens the pay entry screen, passing the app id and the result code as
 * extras.
 */
package com.yw.jjdz.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.yw.jjdz.wxapi.WXPayEntryActivity;

class PayResultHandler extends Handler {
	final Pay pay;
	
	PayResultHandler(Pay pay){
		this.pay=pay;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
					
		if(msg.what==1){
			pay.confirmButton.setEnabled(false);
		}else{
			pay.confirmButton.setEnabled(true);
		}
		
		Intent intent=new Intent();
		intent.setClass(pay, WXPayEntryActivity.class);
		intent.putExtra("appId", pay.wxAppId);	
		intent.putExtra("Result", msg.what);

		pay.startActivity(intent);
	}
}
