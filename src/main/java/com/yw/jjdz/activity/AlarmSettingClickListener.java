/*
 * On click, clears the lock flag in the shared app settings and then launches the alarm settings
 * activity from the more-options screen with an explicit intent.
 */
package com.yw.jjdz.activity;

import android.content.Intent;
import android.view.View;

import com.yw.jjdz.util.AppSettings;

class AlarmSettingClickListener implements View.OnClickListener {
    final MoreActivity activity;

    AlarmSettingClickListener(final MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        AppSettings.getInstance(this.activity).setLock(false);
        this.activity.startActivity(new Intent(this.activity, AlarmSettingActivity.class));
    }
}
