/*
 * Turns the frame numbers in messages into dashboard backgrounds on the home activity's status
 * layout, with what values 1 through 11 each selecting the matching pic_dashboard drawable.
 * Because it is a Handler, each change runs on the looper thread it is bound to. This lets
 * background threads such as the animation thread drive the view.
 */
package com.yw.jjdz.activity;

import android.os.Handler;
import android.os.Message;

import com.yw.jjdz2.R;

class DashboardImageHandler extends Handler {
    final HomeActivity activity;

    DashboardImageHandler(final HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        showFrame(msg);
    }

	/**
	 * Any what outside 1..11 leaves the background unchanged; for example, 12 matches no case and
	 * does nothing.
	 */
	private void showFrame(Message msg) {
		switch (msg.what) {
		case 1: {
		    this.activity.statusLayout.setBackgroundResource(R.drawable.pic_dashboard_1);
		    break;
		}
		case 2: {
		    this.activity.statusLayout.setBackgroundResource(R.drawable.pic_dashboard_2);
		    break;
		}
		case 3: {
		    this.activity.statusLayout.setBackgroundResource(R.drawable.pic_dashboard_3);
		    break;
		}
		case 4: {
		    this.activity.statusLayout.setBackgroundResource(R.drawable.pic_dashboard_4);
		    break;
		}
		case 5: {
		    this.activity.statusLayout.setBackgroundResource(R.drawable.pic_dashboard_5);
		    break;
		}
		case 6: {
		    this.activity.statusLayout.setBackgroundResource(R.drawable.pic_dashboard_6);
		    break;
		}
		case 7: {
		    this.activity.statusLayout.setBackgroundResource(R.drawable.pic_dashboard_7);
		    break;
		}
		case 8: {
		    this.activity.statusLayout.setBackgroundResource(R.drawable.pic_dashboard_8);
		    break;
		}
		case 9: {
		    this.activity.statusLayout.setBackgroundResource(R.drawable.pic_dashboard_9);
		    break;
		}
		case 10: {
		    this.activity.statusLayout.setBackgroundResource(R.drawable.pic_dashboard_10);
		    break;
		}
		case 11: {
		    this.activity.statusLayout.setBackgroundResource(R.drawable.pic_dashboard_11);
		    break;
		}
		}
	}
}
