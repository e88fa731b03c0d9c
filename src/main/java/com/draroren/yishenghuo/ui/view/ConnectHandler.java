/*
 * Handler that turns lock-connection message codes into actions on OpenDoorHaoActivity. Code 2
 * shows a cannot-connect message, 5 calls connectDevice, and 6 reports a failed Bluetooth service
 * start and calls updateOpenButton(false). Any other code is ignored.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Handler;
import android.os.Message;

import com.draroren.yishenghuo.utils.LogUtils;

class ConnectHandler extends Handler {
    final OpenDoorHaoActivity activity;

    ConnectHandler(OpenDoorHaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // 无法建立连接
        case 2:
            activity.showMessage("无法建立连接,请确认是否已经打开设备", activity);
            break;
        case 5:
            activity.connectDevice();
            break;
        case 6:
            activity.showMessage("蓝牙服务启动失败，请重试！", activity);
            LogUtils.debug("呵呵---------666666666");
            activity.updateOpenButton(false);
        }
    }
}
