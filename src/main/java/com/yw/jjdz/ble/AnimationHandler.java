/*
 * Handler that paints one dashboard frame behind the control's status layout for each message.
 */
package com.yw.jjdz.ble;

import android.os.Handler;
import android.os.Message;

import com.yw.jjdz2.R;

/**
 * Shows dashboard frame msg.what (1..11) behind the status, as DashboardImageHandler does on Home.
 */
class AnimationHandler extends Handler{
	/**
	 * Frame n of the animation sits at index n-1.
	 */
	private static final int[] FRAMES = { R.drawable.pic_dashboard_1, R.drawable.pic_dashboard_2,
			R.drawable.pic_dashboard_3, R.drawable.pic_dashboard_4, R.drawable.pic_dashboard_5,
			R.drawable.pic_dashboard_6, R.drawable.pic_dashboard_7, R.drawable.pic_dashboard_8,
			R.drawable.pic_dashboard_9, R.drawable.pic_dashboard_10, R.drawable.pic_dashboard_11 };
	final Control control;
	AnimationHandler(Control control){
		this.control = control;
	}

	@Override
	public void handleMessage(Message msg) {
		// Out-of-range codes are dropped: 11 shows FRAMES[10], while 0 or 12 change nothing.
		if (msg.what >= 1 && msg.what <= FRAMES.length) {
			control.statusLayout.setBackgroundResource(FRAMES[msg.what - 1]);
		}
	}

}
