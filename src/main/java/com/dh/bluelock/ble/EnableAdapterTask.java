/*
 * Runnable that asks the owner's Bluetooth adapter to enable itself; the boolean result of
 * enable() is ignored.
 */
package com.dh.bluelock.ble;

final class EnableAdapterTask implements java.lang.Runnable {
    final BleManager owner;

    EnableAdapterTask(BleManager owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.bluetoothAdapter.enable();
    }
}
