/*
 * Runnable, posted after a service connection, that broadcasts the "bondDevice" action with the
 * device's address.
 */
package com.dh.bluelock.ble;

final class BondTask implements Runnable {
    final BoardServiceConnection connection;

    BondTask(BoardServiceConnection connection) {
        this.connection = connection;
    }

    public final void run() {
        // The device is read when the task runs, not when it was posted.
        connection.owner.sendBroadcastData("bondDevice", "DEVICE_BONDED_STATE", connection.device.getAddress());
    }
}
