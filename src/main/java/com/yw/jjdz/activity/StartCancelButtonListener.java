/*
 * Handles a button press on a home-screen dialog by dismissing that dialog. The index of the
 * pressed button is ignored.
 */
package com.yw.jjdz.activity;

import android.content.DialogInterface;

class StartCancelButtonListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;

    StartCancelButtonListener(final HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
