/*
 * Closes the account screen by finishing the activity when the attached view is clicked.
 */
package com.yw.jjdz.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final AccountActivity activity;
	
	BackClickListener(final AccountActivity activity) { this.activity=activity; }
	
	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
