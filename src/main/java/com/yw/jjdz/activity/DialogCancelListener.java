/*
 * Dismisses a home-screen dialog when it is cancelled, such as by the back key, and takes no other
 * action.
 */
package com.yw.jjdz.activity;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final HomeActivity activity;

    DialogCancelListener(final HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        dialog.dismiss();
    }
}
