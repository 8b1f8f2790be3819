/*
 * While the watched box is checked, rememberCheck is forced on and disabled. Unchecking the box
 * only re-enables rememberCheck, which stays checked until the user changes it.
 */
package com.yw.jjdz.activity;

import android.widget.CompoundButton;

class RememberPasswordCheckListener implements CompoundButton.OnCheckedChangeListener {
    final LoginActivity activity;

    RememberPasswordCheckListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        if (isChecked) {
            this.activity.rememberCheck.setChecked(true);
            this.activity.rememberCheck.setEnabled(false);
        } else {
            this.activity.rememberCheck.setEnabled(true);
        }
    }
}
