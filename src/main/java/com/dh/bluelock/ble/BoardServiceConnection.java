/*
 * Binds the board service into the BleManager. On connect it stores the service in the owner's
 * shared boardService field and initializes it. If the device has a non-empty address, it then
 * starts a connection and posts a BondTask. On disconnect it closes the service and clears the
 * field, which other classes in this package check for null before use.
 */
package com.dh.bluelock.ble;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.dh.bluelock.object.LEDevice;
import com.dh.bluelock.service.BoardBinder;

final class BoardServiceConnection implements ServiceConnection {
    LEDevice device;
    final BleManager owner;
    private final String tag;

    public BoardServiceConnection(BleManager owner, LEDevice device) {
        this.owner = owner;
        tag = "ServiceConn";
        this.device = device;
    }

    public final void onServiceConnected(ComponentName componentName, IBinder binder) {
        // The cast assumes the binder is a BoardBinder; any other binder type throws
        // ClassCastException here.
        owner.boardService = ((BoardBinder) binder).getService();
        // An initialize failure is only logged, and the method still goes on to connect.
        if (!owner.boardService.initialize()) {
            Log.e(tag, "Unable to initialize Bluetooth");
        }
        if (device != null) {
            if (device.getAddress() != null) {
                if (!device.getAddress().isEmpty()) {
                    owner.boardService.connect(device.getAddress());
                    // The bond broadcast runs later on the owner's handler, after a 1 ms delay,
                    // rather than inside this callback.
                    owner.handler.postDelayed(new BondTask(this), 1L);
                }
            }
        }
    }

    public final void onServiceDisconnected(ComponentName componentName) {
        if (owner.boardService != null) {
            owner.boardService.close();
        }
        // The field is cleared even when it was already null, so later null checks on boardService
        // see the disconnect.
        owner.boardService = null;
    }
}
