/*
 * Finishes the history view activity when the attached view is clicked, which closes the screen.
 */
package com.yw.jjdz.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

	final HistoryViewActivity activity;
	
	CloseClickListener(final HistoryViewActivity activity) { this.activity=activity; }
	
	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
