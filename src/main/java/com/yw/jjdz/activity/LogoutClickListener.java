/*
 * Forwards any click it receives on the more-options screen to that activity's showExitDialog,
 * with no other work.
 */
package com.yw.jjdz.activity;

import android.view.View;

class LogoutClickListener implements View.OnClickListener {
    final MoreActivity activity;

    LogoutClickListener(final MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        this.activity.showExitDialog();
    }
}
