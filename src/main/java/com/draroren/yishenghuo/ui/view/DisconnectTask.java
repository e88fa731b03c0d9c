/*
 * Runnable that handles a disconnect callback result for OpenDoorHaoActivity; a nonzero result is
 * ignored.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Message;

import com.draroren.yishenghuo.utils.LogUtils;

class DisconnectTask implements Runnable {
    final OpenDoorHaoActivity activity;
    final int result;

    DisconnectTask(OpenDoorHaoActivity activity, int result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            if (result == 0) {
                activity.connectionStatus = "已断开连接";
                // When a device is set, it is disconnected, and attemptCount decides the rest. A
                // count above zero returns early and skips updateOpenButton(true). A count of 0
                // becomes 1, and the button update runs.
                if (activity.device != null) {
                    activity.bluetoothManager.disconnectDevice(activity.device);
                    if (activity.attemptCount > 0) {
                        return;
                    }
                    Message msg = new Message();
                    msg.what = 5;
                    activity.attemptCount++;
                }
                LogUtils.debug("呵呵---------555555");
                activity.updateOpenButton(true);
            }
        } catch (Exception e) {
            // Exceptions are logged, not rethrown.
            LogUtils.error(activity.logTag, e.toString());
        }
    }
}
