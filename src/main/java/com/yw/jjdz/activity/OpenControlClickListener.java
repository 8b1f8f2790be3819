/*
 * Opens the Control activity from the login screen on click. Unlike the more-options handlers, it
 * leaves the lock flag in the settings untouched.
 */
package com.yw.jjdz.activity;

import android.content.Intent;
import android.view.View;

import com.yw.jjdz.ble.Control;

class OpenControlClickListener implements View.OnClickListener {
    final LoginActivity activity;

    OpenControlClickListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        Intent intent = new Intent();
        intent.setClass(this.activity, Control.class);
        this.activity.startActivity(intent);
    }
}
