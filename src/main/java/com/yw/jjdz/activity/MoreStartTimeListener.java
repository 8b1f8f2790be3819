/*
 * Clears the lock flag in the shared settings, then opens the start-time activity from the
 * more-options screen using an explicit intent built on the activity.
 */
package com.yw.jjdz.activity;

import android.content.Intent;
import android.view.View;

import com.yw.jjdz.util.AppSettings;

class MoreStartTimeListener implements View.OnClickListener {
    final MoreActivity activity;

    MoreStartTimeListener(final MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        AppSettings.getInstance(this.activity).setLock(false);
        Intent intent = new Intent();
        intent.setClass(this.activity, StartTimeActivity.class);
        this.activity.startActivity(intent);
    }
}
