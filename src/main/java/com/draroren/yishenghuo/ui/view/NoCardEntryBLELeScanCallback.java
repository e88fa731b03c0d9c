/*
 * BLE scan callback that posts a BleDeviceMatchTask onto the UI thread for each device the scan
 * reports, so matching runs on the main thread; rssi and the scan record are not passed on.
 */
package com.draroren.yishenghuo.ui.view;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/**
 * 蓝牙扫描回调
 */
class NoCardEntryBLELeScanCallback implements BluetoothAdapter.LeScanCallback {
    final NoCardEntryFragmentBLE fragment;

    NoCardEntryBLELeScanCallback(NoCardEntryFragmentBLE fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLeScan(final BluetoothDevice device, int rssi,
                         byte[] scanRecord) {
        fragment.activity.runOnUiThread(new BleDeviceMatchTask(this, device));
    }
}
