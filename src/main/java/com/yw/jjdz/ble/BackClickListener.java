package com.yw.jjdz.ble;

import android.view.View;

/**
 * Back button: closes the control screen.
 */
class BackClickListener implements View.OnClickListener{
	final Control control;
	BackClickListener(Control control){
		this.control = control;
	}

	@Override
	public void onClick(View v) {
		control.finish();
	}

}
