/*
 * Closes a dialog shown from the more-options screen when one of its buttons is pressed, whichever
 * button it was.
 */
package com.yw.jjdz.activity;

import android.content.DialogInterface;

class MoreDismissListener implements DialogInterface.OnClickListener {
    final MoreActivity activity;

    MoreDismissListener(final MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
