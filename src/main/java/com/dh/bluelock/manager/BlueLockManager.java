/*
 * Wraps the process-wide BleManager in one BlueLockManager and passes every call straight through,
 * with no state or checks of its own. Scan control goes through the ScanController interface, and
 * connection, session and data calls are extra public methods. Results reach callers only through
 * listeners registered with addListener.
 */
package com.dh.bluelock.manager;

import android.content.Context;

import com.dh.bluelock.ble.BleManager;
import com.dh.bluelock.callback.EventListener;
import com.dh.bluelock.object.LEDevice;

/**
 * The lock manager the app calls: each member is the BleManager method it names.
 */
public class BlueLockManager implements ScanController {
	/**
	 * Cached wrapper, replaced whenever it no longer wraps the object BleManager.getInstance
	 * returns.
	 */
	private static BlueLockManager instance;
	private final BleManager manager;

	private BlueLockManager(BleManager manager) {
		this.manager = manager;
	}

	public static BlueLockManager getInstance(Context context) {
		BleManager manager = BleManager.getInstance(context);
		// The identity check builds a new wrapper whenever BleManager hands out a different
		// object, for example after release(), so calls always go to the current manager.
		if (instance == null || instance.manager != manager) {
			instance = new BlueLockManager(manager);
		}
		return instance;
	}

	/** Unregisters the receiver, unbinds the board service and drops the listeners. */
	public static void release() {
		BleManager.release();
	}

	/** 0 when Bluetooth LE can be used, -5 when the adapter is off, -4 without BLE. */
	public int checkBleState(Context context) {
		return manager.checkBleState(context);
	}

	@Override
	public void stopScan() {
		manager.stopScan();
	}

	@Override
	public void startScan(int timeoutMs) {
		manager.startScan(timeoutMs);
	}

	@Override
	public void addListener(EventListener listener) {
		manager.addListener(listener);
	}

	@Override
	public void removeListener(EventListener listener) {
		manager.removeListener(listener);
	}

	public void connectDevice(LEDevice device) {
		manager.connectDevice(device);
	}

	public void disconnectDevice(LEDevice device) {
		manager.disconnectDevice(device);
	}

	/** Connects and opens: state query, then authorize with the password. */
	public void startSession(LEDevice device, String deviceId, String password) {
		manager.startSession(device, deviceId, password);
	}

	public void sendDataCommand(LEDevice device, String prefix, String body, String suffix) {
		manager.sendDataCommand(device, prefix, body, suffix);
	}
}
