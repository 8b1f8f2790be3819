// Stand-in for the car's Bluetooth LE alarm module (a device), reached through Robolectric's Bluetooth shadows.
package com.yw.jjdz.ble;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Stand-in for the car's BLE alarm module (a device), reached through Robolectric's Bluetooth
 * shadows: it advertises to LE scans, offers the service, sends the password challenge when the
 * app subscribes, checks the answer and the command checksum, and replies like the module.
 * It sits between the app's GATT callback and the shadow GATT; its replies arrive on the main looper.
 */
class CarModule extends BluetoothGattCallback {
	static final String ADDRESS = "00:11:22:33:44:55";
	static final String CHALLENGE = "1A2B3C";
	final BluetoothDevice device;
	final List<String> received = new ArrayList<String>();
	final Handler main = new Handler(Looper.getMainLooper());
	String password;
	boolean authorised;
	boolean locked = true;
	boolean running;
	BluetoothGatt gatt;
	BluetoothGattCallback app;
	BluetoothGattCharacteristic rx;

	CarModule(String password) {
		this.password = password;
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		device = adapter.getRemoteDevice(ADDRESS);
		shadowOf(device).setName("Car alarm");
		shadowOf(device).setGattConnectionInterceptor(this::attach);
	}

	void advertise() {
		for (BluetoothAdapter.LeScanCallback scan : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()) {
			scan.onLeScan(device, -60, new byte[0]);
		}
	}

	private void attach(BluetoothGatt newGatt) {
		gatt = newGatt;
		ShadowBluetoothGatt shadow = shadowOf(newGatt);
		app = shadow.getGattCallback();
		shadow.setGattCallback(this);
		BluetoothGattService service = new BluetoothGattService(Control.serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		service.addCharacteristic(new BluetoothGattCharacteristic(Control.txCharUuid,
				BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
		rx = new BluetoothGattCharacteristic(Control.rxCharUuid, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
		rx.addDescriptor(new BluetoothGattDescriptor(GattCallbackImpl.configDescriptorUuid, BluetoothGattDescriptor.PERMISSION_WRITE));
		service.addCharacteristic(rx);
		shadow.addDiscoverableService(service);
		shadow.allowCharacteristicNotification(rx);
		main.post(() -> shadow.notifyConnection(ADDRESS));
	}

	@Override
	public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
		app.onConnectionStateChange(g, status, newState);
	}

	@Override
	public void onServicesDiscovered(BluetoothGatt g, int status) {
		app.onServicesDiscovered(g, status);
	}

	@Override
	public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
		send("*HQR" + CHALLENGE + "#");
	}

	@Override
	public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
		String line = new String(characteristic.getValue());
		received.add(line);
		if (line.startsWith("*HQR")) {
			StringBuilder expected = new StringBuilder("*HQR");
			for (int i = 0; i < 6; i++) {
				expected.append(String.format("%02d", Character.digit(CHALLENGE.charAt(i), 16) + 2 * (password.charAt(5 - i) - '0')));
			}
			authorised = line.equals(expected + "#");
			send(authorised ? "*HQR,OK#" : "*HQR,ER#");
			if (authorised) {
				send(status());
			}
			return;
		}
		int sum = 0;
		for (char c : password.toCharArray()) {
			sum += c - '0';
		}
		String prefix = "*HQ,S2," + String.format("%02x", sum & 0xff) + ",";
		if (!authorised || !line.startsWith(prefix)) {
			return;
		}
		String command = line.substring(prefix.length(), line.length() - 1);
		if (command.startsWith("mm")) {
			password = command.substring(2);
			send("*HQ,V6,mm0#");
			return;
		}
		command = command.substring(0, 2);
		locked = command.equals("gs") || (locked && !command.equals("ks"));
		running = command.equals("qd") || (running && !command.equals("xh"));
		send("*HQ,V4," + line.substring(7, 10) + command + "0#");
		send(status());
	}

	/** Status line: all doors closed; in the third byte bit 0 is clear when locked, bit 3 while the engine runs. */
	String status() {
		return "*HQ,V1,101E" + String.format("%02X", (locked ? 0x0C : 0x0D) & (running ? ~0x08 : 0xFF)) + "00#";
	}

	void send(String line) {
		main.post(() -> {
			rx.setValue(line.getBytes());
			app.onCharacteristicChanged(gatt, rx, line.getBytes());
		});
	}
}
