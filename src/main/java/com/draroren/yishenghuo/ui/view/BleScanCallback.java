/*
 * Forwards every LE scan result to the UI thread as a BleDeviceFoundRunnable; RSSI and scan record
 * are dropped, and all filtering happens in that runnable.
 */
package com.draroren.yishenghuo.ui.view;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class BleScanCallback implements BluetoothAdapter.LeScanCallback {
    final ParkingFragment fragment;

    BleScanCallback(ParkingFragment frag) {
        this.fragment = frag;
    }

    @Override
    public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
        fragment.activity.runOnUiThread(new BleDeviceFoundRunnable(this, device));
    }
}
