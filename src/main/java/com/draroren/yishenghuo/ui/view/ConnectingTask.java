/*
 * Runnable that sets OpenDoorHaoActivity's connectionStatus to the connecting text, the same
 * string ConnectStateTask uses for state 1; exceptions are only logged.
 */
package com.draroren.yishenghuo.ui.view;

import com.draroren.yishenghuo.utils.LogUtils;

class ConnectingTask implements Runnable {
    final OpenDoorHaoActivity activity;

    ConnectingTask(OpenDoorHaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.connectionStatus = "正在连接锁设备\\n请稍后......";
        } catch (Exception e) {
            LogUtils.error(activity.logTag, e.toString());
        }
    }
}
