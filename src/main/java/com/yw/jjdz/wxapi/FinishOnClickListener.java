/*
 * Finishes the given WXPayEntryActivity whenever the view it is attached to is clicked.
 */
package com.yw.jjdz.wxapi;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
	final WXPayEntryActivity activity;

	FinishOnClickListener(WXPayEntryActivity wxPayEntryActivity) {
		this.activity = wxPayEntryActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
