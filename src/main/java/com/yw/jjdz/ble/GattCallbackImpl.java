/*
 * Turns GATT events into work for the control: a connect triggers service discovery, discovery
 * enables notifications on rx, each rx notification is posted as a String to bleHandler, and a
 * disconnect messages timeoutHandler. These callbacks arrive on a Bluetooth binder thread, so the
 * control is reached only through its handlers.
 */
package com.yw.jjdz.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import java.util.UUID;

/**
 * GATT events of the module: once connected, discovers the service and takes notifications of the
 * rx characteristic, whose lines go to the control's bleHandler; a lost link goes to timeoutHandler.
 */
class GattCallbackImpl extends BluetoothGattCallback{
	/**
	 * Standard Client Characteristic Configuration descriptor; writing it asks the peripheral to
	 * send notifications.
	 */
	static final UUID configDescriptorUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	final Control control;
	GattCallbackImpl(Control control){
		this.control = control;
	}

	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
		if (newState == BluetoothProfile.STATE_CONNECTED) {
			gatt.discoverServices();
		} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
			control.timeoutHandler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status) {
		BluetoothGattService service = gatt.getService(Control.serviceUuid);
		BluetoothGattCharacteristic rxChar = service == null ? null : service.getCharacteristic(Control.rxCharUuid);
		// A failed discovery, or a missing service or characteristic, leaves the link up but
		// silent.
		if (status != BluetoothGatt.GATT_SUCCESS || rxChar == null) {
			return;
		}
		// Enables delivery on this phone only; the descriptor write below is what switches on the
		// module's notifications.
		gatt.setCharacteristicNotification(rxChar, true);
		BluetoothGattDescriptor config = rxChar.getDescriptor(configDescriptorUuid);
		if (config != null) {
			config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			gatt.writeDescriptor(config);
		}
	}

	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
		if (Control.rxCharUuid.equals(characteristic.getUuid())) {
			control.bleHandler.obtainMessage(0, new String(characteristic.getValue())).sendToTarget();
		}
	}

}
