/*
 * Click handler that clears both the alarm list and the device-offline alarm list through the
 * activity's notifierManager, then closes NotifierActivity.
 */
package com.draroren.yishenghuo.ui.view;

import android.view.View;

class NotifierClearAlarmListener implements View.OnClickListener {
    final NotifierActivity activity;

    NotifierClearAlarmListener(NotifierActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.notifierManager.clearAlarmListFromNotifier();
        activity.notifierManager.clearDeviceOfflineAlarmList();
        activity.finish();
    }
}
