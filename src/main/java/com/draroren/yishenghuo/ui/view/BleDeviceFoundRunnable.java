/*
 * Handles one BLE scan result on the UI thread: when a named device matches the fragment's current
 * device address, it records the find, stops any running scan and starts connecting.
 */
package com.draroren.yishenghuo.ui.view;

import android.bluetooth.BluetoothDevice;

class BleDeviceFoundRunnable implements Runnable {
    final BleScanCallback listener;
    final BluetoothDevice device;

    BleDeviceFoundRunnable(BleScanCallback listener, BluetoothDevice device) {
        this.listener = listener;
        this.device = device;
    }

    @Override
    public void run() {
        if (device != null && device.getName() != null) {
            if (listener.fragment.isCurrentDevice(device.getAddress())) {
                // Setting deviceFound and clearing scanning here means a later
                // ParkingScanTimeoutRunnable does nothing and shows no no-device dialog.
                listener.fragment.deviceFound = true;
                if (listener.fragment.scanning) {
                    listener.fragment.bluetoothAdapter.stopLeScan(listener.fragment.scanCallback);
                    listener.fragment.scanning = false;
                }
                listener.fragment.connectDevice();
            }
        }
    }
}
