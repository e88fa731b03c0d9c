/*
 * Connects OpenDoorActivity to BluetoothLeService. On connect it takes the service from the local
 * binder, initializes it and connects to the activity's deviceAddress. On disconnect it clears the
 * reference.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

class DoorServiceConnection implements ServiceConnection {
    final OpenDoorActivity activity;

    DoorServiceConnection(OpenDoorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder service) {
        activity.bluetoothService = ((BluetoothLeService.LocalBinder) service).getService();
        // A failed initialize closes the activity and returns before any connect is attempted.
        if (!activity.bluetoothService.initialize()) {
            Log.e(activity.TAG, "Unable to initialize Bluetooth");
            activity.finish();
            return;
        }
        // Automatically connects to the device upon successful start-up
        // initialization.
        Log.e(activity.TAG, "mBluetoothLeService is okay");
        activity.bluetoothService.connect(activity.deviceAddress);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // Clearing the field drops the service reference once the system reports the service lost.
        activity.bluetoothService = null;
    }
}
