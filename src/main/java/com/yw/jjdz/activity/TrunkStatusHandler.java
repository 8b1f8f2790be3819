/*
 * Any message, whatever its what value, resets the home screen's trunk button background to the
 * btn_trunk_normal drawable on this handler's looper thread.
 */
package com.yw.jjdz.activity;

import android.os.Handler;
import android.os.Message;

import com.yw.jjdz2.R;

class TrunkStatusHandler extends Handler {
    final HomeActivity activity;

    TrunkStatusHandler(final HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        this.activity.trunkButton.setBackgroundResource(R.drawable.btn_trunk_normal);
    }
}
