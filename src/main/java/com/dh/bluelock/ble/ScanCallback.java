/*
 * Receives each BLE scan result and posts a DeviceFoundTask with the device and rssi to the
 * owner's handler, where filtering and listener calls run. The scan record bytes are not used.
 */
package com.dh.bluelock.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

final class ScanCallback implements BluetoothAdapter.LeScanCallback {
    final BleManager owner;

    ScanCallback(BleManager owner) {
        this.owner = owner;
    }

    public final void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
          owner.handler.postDelayed(new DeviceFoundTask(this, device, rssi), 1L);
    }
}
