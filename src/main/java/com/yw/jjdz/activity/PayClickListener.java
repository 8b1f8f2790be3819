/*
 * Handles a click on the more-options screen by clearing the lock flag in the shared settings and
 * then starting the Pay activity with an explicit intent.
 */
package com.yw.jjdz.activity;

import android.content.Intent;
import android.view.View;

import com.yw.jjdz.util.AppSettings;

class PayClickListener implements View.OnClickListener {
    final MoreActivity activity;

    PayClickListener(final MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        Intent intent = new Intent();
        AppSettings.getInstance(this.activity).setLock(false);
        intent.setClass(this.activity, Pay.class);
        this.activity.startActivity(intent);
    }
}
