package com.dh.bluelock.c;

import android.content.Context;

import com.dh.bluelock.ble.BleManager;
import com.dh.bluelock.callback.EventListener;
import com.dh.bluelock.object.LEDevice;

/**
 * The lock manager the app calls: each member is the BleManager method it names.
 */
public class a implements com.dh.bluelock.b.a {
	private static a instance;
	private final BleManager manager;

	private a(BleManager manager) {
		this.manager = manager;
	}

	public static a a(Context context) {
		BleManager manager = BleManager.getInstance(context);
		if (instance == null || instance.manager != manager) {
			instance = new a(manager);
		}
		return instance;
	}

	/** Unregisters the receiver, unbinds the board service and drops the listeners. */
	public static void b() {
		BleManager.release();
	}

	/** 0 when Bluetooth LE can be used, -5 when the adapter is off, -4 without BLE. */
	public int b(Context context) {
		return manager.checkBleState(context);
	}

	@Override
	public void a() {
		manager.start2();
	}

	@Override
	public void a(int timeoutMs) {
		manager.setTimeout(timeoutMs);
	}

	@Override
	public void a(EventListener listener) {
		manager.addListener(listener);
	}

	@Override
	public void b(EventListener listener) {
		manager.removeListener(listener);
	}

	public void a(LEDevice device) {
		manager.connectDevice(device);
	}

	public void b(LEDevice device) {
		manager.disconnectDevice(device);
	}

	/** Connects and opens: state query, then authorize with the password. */
	public void e(LEDevice device, String deviceId, String password) {
		manager.startSession(device, deviceId, password);
	}

	public void c(LEDevice device, String prefix, String body, String suffix) {
		manager.sendDataCommand(device, prefix, body, suffix);
	}
}
