/*
 * Tab-change callback for the main activity. It takes no action, so switching tabs changes no
 * state here.
 */
package com.yw.jjdz.activity;

import android.widget.TabHost;

class TabChangeListener implements TabHost.OnTabChangeListener {
    final MainActivity activity;

    TabChangeListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(final String tab) {
    }
}
