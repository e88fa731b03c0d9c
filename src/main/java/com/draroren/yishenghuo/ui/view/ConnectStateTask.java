/*
 * Runnable that carries a callback result and a connection state into OpenDoorHaoActivity. It does
 * nothing unless result is 0. It then sets connectionStatus to the connected text for state 2, the
 * connecting text for state 1, and the disconnected text for any other state.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.Intent;

import com.draroren.yishenghuo.utils.LogUtils;

class ConnectStateTask implements Runnable {
    final OpenDoorHaoActivity activity;
    final int result;
    final int state;

    ConnectStateTask(OpenDoorHaoActivity activity, int result, int state) {
        this.activity = activity;
        this.result = result;
        this.state = state;
    }

    @Override
    public void run() {
        try {
            if (result == 0) {
                if (2 == state) {
                    activity.connectionStatus = "已连接";
                } else if (1 == state) {
                    activity.connectionStatus = "正在连接锁设备\\n请稍后......";
                } else {
                    activity.connectionStatus = "已断开连接";
                    LogUtils.debug("呵呵---------44444444");
                    // After a disconnect, a set openRequested flag leads to OpenDoorWebActivity
                    // with the door page and closes this activity; otherwise
                    // updateOpenButton(true) runs.
                    if (activity.openRequested) {
                        Intent intent = new Intent(activity, OpenDoorWebActivity.class);
                        intent.putExtra("title", "关于我们");
                        intent.putExtra("url", "http://backend.example/app/index.php?s=/Jmobile/OpenDoor/index");
                        activity.startActivity(intent);
                        activity.finish();
                    } else {
                        activity.updateOpenButton(true);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is logged under the activity's logTag rather than propagated to the
            // calling thread.
            LogUtils.error(activity.logTag, e.toString());
        }
    }
}
