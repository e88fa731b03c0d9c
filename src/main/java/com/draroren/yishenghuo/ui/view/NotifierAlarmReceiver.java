/*
 * Broadcast receiver for NotifierActivity that logs each action it receives. It calls
 * refreshAlarmList only when the action equals the notifier alarm-list-change action string, and
 * ignores any other action after logging it.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.videogo.util.LogUtil;

/**
 * 消息中心报警信息接收类
 * 
 */
class NotifierAlarmReceiver extends BroadcastReceiver {
    final NotifierActivity activity;

    NotifierAlarmReceiver(NotifierActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.debugLog("NotifierActivity", "onReceive:" + intent.getAction());
        if (intent.getAction().equals(
                "com.vedeogo.action.NOTIFIER_ALARM_LIST_CHANGE_ACTION")) {
            activity.refreshAlarmList();
        }
    }
}
