/*
 * Dialog listener that simulates a click on the Control's listButton, so that button's own click
 * handler runs.
 */
package com.yw.jjdz.ble;

import android.content.DialogInterface;

class TriggerButtonClickListener implements DialogInterface.OnClickListener{
	final Control control;
	TriggerButtonClickListener(Control control){
		this.control = control;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		control.listButton.performClick();
	}

}
