/*
 * Applies a pay outcome message to the owning activity: what 1 shows the success text and image
 * and sets paySuccess true, and any other value shows failure and clears it; any exception is
 * printed and dropped.
 */
package com.yw.jjdz.wxapi;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.yw.jjdz2.R;

class PayResultHandler extends Handler {
	final WXPayEntryActivity activity;

	PayResultHandler(WXPayEntryActivity wxPayEntryActivity) {
		this.activity = wxPayEntryActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			super.handleMessage(msg);

			if (msg.what == 1) {
				Log.i("MicroMsg.SDKSample.WXPayEntryActivity", "recharge_success");
				
				activity.stateText.setText("支付成功");
	        	activity.stateImage.setBackgroundResource(R.drawable.ic_pay_success_normal);
				activity.paySuccess = true;
			} else {
				Log.i("MicroMsg.SDKSample.WXPayEntryActivity", "recharge_fail");
				
				activity.stateText.setText("支付失败");
	        	activity.stateImage.setBackgroundResource(R.drawable.ic_pay_fail_normal);
				activity.paySuccess = false;
			}
			
			// The broadcast is sent for both outcomes, carrying msg.what as Result, so receivers
			// get 1 for success and 0 otherwise from onResp.
			Intent intent = new Intent();
			intent.setAction("com.yw.jjdz.pay");
			intent.putExtra("Result", msg.what);
			activity.sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
