/*
 * Holds one GATT connection at a time for the bound client. The client gets the service through
 * BoardBinder, then calls initialize and connect. The callback then discovers services, turns on
 * notifications and resets the write queue and reply buffer. write fills the pending queue, and
 * each finished write sends the next piece. Notifications gather in received until a whole frame
 * can be broadcast.
 */
package com.dh.bluelock.service;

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
import android.os.IBinder;
import android.util.Log;

import com.dh.bluelock.util.CommandBuilder;

import java.io.ByteArrayOutputStream;
import java.util.LinkedList;
import java.util.UUID;

/**
 * Keeps the GATT link to one lock board. Command frames go to the board's write characteristic in
 * 20-byte pieces; reply frames come back as notifications. Everything is reported by broadcasts
 * within the app: connDevice (dataArg1 "0" disconnected, "1" link up, "2" ready), serviceAction
 * (dataArg1 the bond state, "1" once ready) and dataArrive (dataType the reply type, dataArg1 the
 * reply frame).
 */
public class BluetoothBoardService extends Service {
	/**
	 * 16-bit ids on the Bluetooth base UUID; a board without the fff0 service is disconnected
	 * after discovery.
	 */
	public static final UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
	public static final UUID NOTIFY_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
	public static final UUID WRITE_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
	private static final String TAG = "BluetoothBoardService";

	private BluetoothAdapter adapter;
	private BluetoothGatt gatt;
	private BluetoothGattCharacteristic writeCharacteristic;
	/**
	 * True from the connected callback until a disconnect or close; connect clears it for the new
	 * attempt.
	 */
	private boolean linked;
	private int connectionState;
	private final LinkedList<byte[]> pending = new LinkedList<byte[]>();
	/**
	 * True while a write is outstanding; nothing else is sent until its onCharacteristicWrite
	 * arrives.
	 */
	private boolean writing;
	/**
	 * Bytes of the reply frame being assembled across notifications.
	 */
	private final ByteArrayOutputStream received = new ByteArrayOutputStream();

	private final BluetoothGattCallback callback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				linked = true;
				setState(1);
				// State 2 is reached only after discovery finds the lock service.
				g.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				g.close();
				// Needed because connect may already have replaced gatt, and the disconnect of an
				// old link must not clear the new one.
				if (g == gatt) {
					gatt = null;
				}
				linked = false;
				setState(0);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt g, int status) {
			BluetoothGattService service = g.getService(SERVICE_UUID);
			if (status != BluetoothGatt.GATT_SUCCESS || service == null) {
				Log.e(TAG, "no lock service");
				g.disconnect();
				return;
			}
			writeCharacteristic = service.getCharacteristic(WRITE_UUID);
			g.setCharacteristicNotification(service.getCharacteristic(NOTIFY_UUID), true);
			// Drops pieces and bytes left from an earlier link, so none are sent now or merged
			// into a new reply.
			pending.clear();
			writing = false;
			received.reset();
			setState(2);
			broadcast("serviceAction", "", "1");
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
			// Frees the slot and sends the next queued piece, whatever the status.
			writing = false;
			writeNext();
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
			byte[] value = characteristic.getValue();
			received.write(value, 0, value.length);
			byte[] data = received.toByteArray();
			// a frame is complete once its length byte is covered: A5, type, length, body, check
			if (data.length >= 3 && data.length >= (data[2] & 0xFF) + 4) {
				received.reset();
				String frame = CommandBuilder.toHex(data);
				// Characters 2 to 4 of the hex text hold the type byte, which is sent as dataType.
				broadcast("dataArrive", frame.substring(2, 4), frame);
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return new BoardBinder(this);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		close();
		return super.onUnbind(intent);
	}

	public boolean initialize() {
		BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		adapter = manager == null ? null : manager.getAdapter();
		return adapter != null;
	}

	/** Opens a link to the board; false when Bluetooth or the address is missing. */
	public boolean connect(String address) {
		if (adapter == null || address == null) {
			return false;
		}
		if (gatt != null) {
			gatt.close();
		}
		linked = false;
		// autoConnect false asks for a direct connection now instead of waiting for the board to
		// appear.
		gatt = adapter.getRemoteDevice(address).connectGatt(this, false, callback);
		return gatt != null;
	}

	public boolean isConnected() {
		return linked;
	}

	public int getConnectionState() {
		return connectionState;
	}

	/** Sends a command frame (hex text). */
	public void write(String command) {
		if (gatt == null || writeCharacteristic == null) {
			return;
		}
		byte[] bytes = CommandBuilder.fromHex(command);
		// Example: a 45-byte frame is queued as pieces of 20, 20 and 5 bytes.
		for (int i = 0; i < bytes.length; i += 20) {
			byte[] piece = new byte[Math.min(20, bytes.length - i)];
			System.arraycopy(bytes, i, piece, 0, piece.length);
			pending.add(piece);
		}
		// Sends the first piece unless one is already in flight; the rest follow from
		// onCharacteristicWrite.
		writeNext();
	}

	public void writeData(String command) {
		write(command);
	}

	private void writeNext() {
		if (!writing && !pending.isEmpty() && gatt != null) {
			writing = true;
			writeCharacteristic.setValue(pending.removeFirst());
			gatt.writeCharacteristic(writeCharacteristic);
		}
	}

	public void disconnect() {
		if (gatt != null) {
			// Asynchronous: state 0 is broadcast from the callback once the link is down.
			gatt.disconnect();
		}
	}

	/** Drops the link without waiting for the board; a link that was up is reported as disconnected. */
	public void close() {
		if (gatt != null) {
			gatt.close();
			gatt = null;
		}
		linked = false;
		// Skips the broadcast when the state is already 0, so listeners never get a second
		// disconnected event.
		if (connectionState != 0) {
			setState(0);
		}
	}

	private void setState(int state) {
		connectionState = state;
		broadcast("connDevice", "", String.valueOf(state));
	}

	private void broadcast(String action, String dataType, String dataArg1) {
		Intent intent = new Intent(action);
		intent.setPackage(getPackageName());
		intent.putExtra("dataType", dataType);
		intent.putExtra("dataArg1", dataArg1);
		sendBroadcast(intent);
	}
}
