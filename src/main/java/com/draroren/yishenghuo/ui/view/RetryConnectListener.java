package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;

/**
 * Dialog button handler that retries the Bluetooth connection by calling connect again on the
 * activity's service with the stored deviceAddress.
 */
class RetryConnectListener implements DialogInterface.OnClickListener {
    final OpenDoorActivity activity;

    RetryConnectListener(OpenDoorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.bluetoothService.connect(activity.deviceAddress);
    }
}
