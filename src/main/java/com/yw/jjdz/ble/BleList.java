/*
 * Lists nearby LE devices as they are scanned and, on a tap, returns that device's address to the
 * caller. onLeScan drops repeated addresses on the UI thread and keeps addresses and listAdapter
 * rows in the same order, and onItemClick relies on that to map a row position back to an address.
 * Scanning starts in onCreate and is stopped on a choice and again in onDestroy.
 */
package com.yw.jjdz.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.yw.jjdz2.R;

import java.util.ArrayList;

/**
 * Scans for Bluetooth LE modules and returns the chosen one's address in
 * BluetoothDevice.EXTRA_DEVICE.
 */
public class BleList extends Activity implements BluetoothAdapter.LeScanCallback, AdapterView.OnItemClickListener {
	BluetoothAdapter bluetoothAdapter;
	/**
	 * Index i here is row i of listAdapter, since both only grow together.
	 */
	final ArrayList<String> addresses = new ArrayList<String>();
	ArrayAdapter<String> listAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ble_list);
		listAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView listView = (ListView) findViewById(R.id.lv_devices);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(this);
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		bluetoothAdapter.startLeScan(this);
	}

	@Override
	public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
		// Scan callbacks may come off the main thread; moving the check and both adds onto it
		// keeps them in order.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!addresses.contains(device.getAddress())) {
					addresses.add(device.getAddress());
					listAdapter.add(device.getName() + "\n" + device.getAddress());
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		bluetoothAdapter.stopLeScan(this);
		setResult(Activity.RESULT_OK, new Intent().putExtra(BluetoothDevice.EXTRA_DEVICE, addresses.get(position)));
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		bluetoothAdapter.stopLeScan(this);
	}
}
