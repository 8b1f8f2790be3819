/*
 * Handles a click on the more-options screen by first clearing the lock flag in the shared app
 * settings and then starting the about activity from that screen.
 */
package com.yw.jjdz.activity;

import android.content.Intent;
import android.view.View;

import com.yw.jjdz.util.AppSettings;

class AboutClickListener implements View.OnClickListener {
    final MoreActivity activity;

    AboutClickListener(final MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        Intent intent = new Intent();
        AppSettings.getInstance(this.activity).setLock(false);
        intent.setClass(this.activity, AboutActivity.class);
        this.activity.startActivity(intent);
    }
}
