/*
 * When a home-screen dialog button is pressed, starts the Pay activity. Unlike the dismiss
 * listeners, it does not call dismiss on the dialog itself.
 */
package com.yw.jjdz.activity;

import android.content.DialogInterface;
import android.content.Intent;

class OpenPayClickListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;

    OpenPayClickListener(final HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        Intent intent = new Intent();
        intent.setClass(this.activity, Pay.class);
        this.activity.startActivity(intent);
    }
}
