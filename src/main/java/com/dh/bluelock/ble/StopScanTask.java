/*
 * Ends a scan. It calls BleManager.clearScanning, stops the LE scan that used the owner's
 * ScanCallback, and then tells the primary listener and each registered listener with error code
 * 0.
 */
package com.dh.bluelock.ble;

import com.dh.bluelock.callback.EventListener;

final class StopScanTask implements java.lang.Runnable {
    final BleManager owner;

    StopScanTask(BleManager owner) {
        this.owner = owner;
    }

    public final void run() {
        try {
            // clearScanning runs before stopLeScan. If stopping throws, clearScanning has already
            // run and no listener hears onScanStopped.
            BleManager.clearScanning(owner);
            owner.bluetoothAdapter.stopLeScan(owner.scanCallback);
            if (owner.primaryListener != null) {
                owner.primaryListener.onScanStopped(0);
            }
            for(EventListener listener: owner.listeners) {
                listener.onScanStopped(0);
            }
        } catch (java.lang.Exception exception) {
        }
    }
}
