package com.yw.jjdz.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;

/**
 * List button: asks to turn Bluetooth on first (request 1), else opens the device list (request 2).
 */
class ListClickListener implements View.OnClickListener{
	final Control control;
	ListClickListener(Control control){
		this.control = control;
	}

	@Override
	public void onClick(View v) {
		// The request codes 1 and 2 tell the two results apart when they come back.
		if (!control.bluetoothAdapter.isEnabled()) {
			control.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1);
		} else {
			control.startActivityForResult(new Intent(control, BleList.class), 2);
		}
	}

}
