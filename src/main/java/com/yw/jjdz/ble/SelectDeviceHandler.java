/*
 * Handler that switches the control's GATT link to the address in control.deviceAddress.
 */
package com.yw.jjdz.ble;

import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.os.Message;

/**
 * Connects to the module chosen in the list (control.deviceAddress), closing the previous link.
 */
class SelectDeviceHandler extends Handler{
	final Control control;
	SelectDeviceHandler(Control control){
		this.control = control;
	}

	@Override
	public void handleMessage(Message msg) {
		// close, not just disconnect, releases each earlier client so its callbacks stop; after
		// the loop the map holds only the new link.
		for (BluetoothGatt old : control.gattByAddress.values()) {
			old.close();
		}
		control.gattByAddress.clear();
		control.connected = false;
		control.restartBlinkThread();
		control.device = control.bluetoothAdapter.getRemoteDevice(control.deviceAddress);
		control.gatt = control.device.connectGatt(control, false, control.gattCallback);
		control.gattByAddress.put(control.deviceAddress, control.gatt);
	}

}
