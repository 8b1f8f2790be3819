/*
 * Stores the chosen server in the shared settings each time the login screen's selection changes;
 * clearing the selection keeps the last stored index.
 */
package com.yw.jjdz.activity;

import android.view.View;
import android.widget.AdapterView;

import com.yw.jjdz.util.AppSettings;

class ServerSelectListener implements AdapterView.OnItemSelectedListener {
    final LoginActivity activity;

    ServerSelectListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The stored index is one-based, so list position 0 is saved as 1.
        AppSettings.getInstance(this.activity).setServerIndex(position + 1);
    }

    @Override
    public void onNothingSelected(final AdapterView<?> parent) {
    }
}
