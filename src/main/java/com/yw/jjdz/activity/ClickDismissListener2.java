package com.yw.jjdz.activity;

import android.content.DialogInterface;

class ClickDismissListener2 implements DialogInterface.OnClickListener {

	final HomeActivity activity;
	
	ClickDismissListener2(final HomeActivity activity) { this.activity=activity; }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
