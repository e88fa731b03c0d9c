/*
 * Bound service that keeps one GATT connection at a time. A client binds, calls initialize, then
 * connect with a device address; the callback discovers services, enables notifications on the
 * door characteristic, and only then does write send commands. Connecting again or unbinding
 * closes the earlier connection and forgets the characteristic.
 */
package com.draroren.yishenghuo.ui.view;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.UUID;

/**
 * The GATT link to a door controller (service FFE0, characteristic FFE1 for commands and replies).
 * Reports by broadcasts within the app: ACTION_GATT_CONNECTED, ACTION_GATT_SERVICES_DISCOVERED (ready
 * for commands), ACTION_DATA_AVAILABLE with EXTRA_DATA (the reply as hex) and ACTION_GATT_DISCONNECTED.
 */
public class BluetoothLeService extends Service {
	public static final String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
	public static final String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
	public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
	public static final String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
	public static final String EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA";
	static final UUID DOOR_SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
	static final UUID DOOR_CHARACTERISTIC = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
	private static final String TAG = "BluetoothLeService";

	private BluetoothAdapter bluetoothAdapter;
	private BluetoothGatt bluetoothGatt;
	private BluetoothGattCharacteristic doorCharacteristic;

	public class LocalBinder extends Binder {
		BluetoothLeService getService() {
			return BluetoothLeService.this;
		}
	}

	private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				broadcastUpdate(ACTION_GATT_CONNECTED, null);
				// Discovery starts right after connecting; write refuses commands until it finds
				// the door service.
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				// Clearing it makes write return false after a drop, even though bluetoothGatt
				// stays set until close.
				doorCharacteristic = null;
				broadcastUpdate(ACTION_GATT_DISCONNECTED, null);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			BluetoothGattService service = gatt.getService(DOOR_SERVICE);
			if (status == BluetoothGatt.GATT_SUCCESS && service != null) {
				doorCharacteristic = service.getCharacteristic(DOOR_CHARACTERISTIC);
				// Notifications must be on for the controller's replies to reach
				// onCharacteristicChanged.
				gatt.setCharacteristicNotification(doorCharacteristic, true);
				broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED, null);
			} else {
				Log.w(TAG, "no door service: " + status);
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			StringBuilder hex = new StringBuilder();
			for (byte b : characteristic.getValue()) {
				// Each byte becomes two uppercase hex digits, e.g. bytes 0x0A and 0xFF give
				// "0AFF".
				hex.append(String.format("%02X", b));
			}
			broadcastUpdate(ACTION_DATA_AVAILABLE, hex.toString());
		}
	};

	private void broadcastUpdate(String action, String data) {
		Intent intent = new Intent(action);
		intent.setPackage(getPackageName());
		if (data != null) {
			intent.putExtra(EXTRA_DATA, data);
		}
		sendBroadcast(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new LocalBinder();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Unbinding drops the GATT connection, so a client must stay bound while it talks to the
		// door.
		close();
		return super.onUnbind(intent);
	}

	public boolean initialize() {
		BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		bluetoothAdapter = manager == null ? null : manager.getAdapter();
		return bluetoothAdapter != null;
	}

	public boolean connect(String address) {
		if (bluetoothAdapter == null || address == null) {
			return false;
		}
		// Any earlier connection is closed first, so at most one GATT client is open.
		close();
		// autoConnect false connects directly instead of waiting in the background for the device
		// to appear.
		bluetoothGatt = bluetoothAdapter.getRemoteDevice(address).connectGatt(this, false, gattCallback);
		return bluetoothGatt != null;
	}

	/** Writes a command to the door controller; false before its service is discovered. */
	public boolean write(byte[] command) {
		if (bluetoothGatt == null || doorCharacteristic == null) {
			return false;
		}
		doorCharacteristic.setValue(command);
		// true only means the write was started; the reply comes later as ACTION_DATA_AVAILABLE.
		return bluetoothGatt.writeCharacteristic(doorCharacteristic);
	}

	public void close() {
		if (bluetoothGatt != null) {
			bluetoothGatt.close();
			bluetoothGatt = null;
		}
		doorCharacteristic = null;
	}
}
