/*
 * Handles one scan result on the owner's handler. It first broadcasts the address for any device
 * with a non-empty name and address. It then wraps the device in an LEDevice and, if the type
 * parses as 0 to 10, passes it with its rssi to the primary listener and to each registered
 * listener. Exceptions are swallowed, so a throwing listener stops the later ones from hearing of
 * the device.
 */
package com.dh.bluelock.ble;

import android.bluetooth.BluetoothDevice;

import com.dh.bluelock.callback.EventListener;
import com.dh.bluelock.object.LEDevice;

final class DeviceFoundTask implements Runnable {
	final ScanCallback owner;
	private final BluetoothDevice device;
	private final int rssi;

	DeviceFoundTask(ScanCallback owner, BluetoothDevice device, int rssi) {
		this.owner = owner;
		this.device = device;
		this.rssi = rssi;
	}

	@Override
	public final void run() {
		try {
			// Devices with no name are dropped before the broadcast, so they are neither broadcast
			// nor reported.
			if (device != null && device.getAddress() != null && device.getName() != null && !device.getAddress().isEmpty()
					&& !device.getName().isEmpty()) {
				owner.owner.sendBroadcastData("scanDevice", "", device.getAddress());
				LEDevice device = new LEDevice(this.device.getAddress(), this.device.getName());
				// The type comes from the LEDevice built from the address and name. An empty type
				// skips reporting, but the broadcast has already gone out.
				String deviceType = device.getDeviceType();
				if (!deviceType.isEmpty()) {
					// Only devices whose type is a number from 0 to 10 are reported.
					try {
						int type = Integer.parseInt(deviceType);
						if (type < 0 || type > 10) {
							return;
						}
					} catch (Exception e) {
						return;
					}

					if (owner.owner.primaryListener != null) {
						// The same LEDevice object goes to every listener, and its rssi is set
						// again before each call.
						device.setRssi(rssi);
						owner.owner.primaryListener.onDeviceFound(device, 0, rssi);
					}
					for (EventListener listener : owner.owner.listeners) {
						device.setRssi(rssi);
						listener.onDeviceFound(device, 0, rssi);
					}
				}
			}
		} catch (java.lang.Exception exception) {
		}
	}
}
