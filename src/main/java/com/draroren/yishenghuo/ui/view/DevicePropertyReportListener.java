/*
 * Feeds device property reports into DeviceControlFragment: reports for other device ids are
 * ignored, and for the fragment's own device value4 picks the open or closed drawing and becomes
 * the stored powerStatus that DeviceToggleClickListener reads on its next click.
 */
package com.draroren.yishenghuo.ui.view;

import com.draroren.yishenghuo.utils.LogUtils;
import com.orvibo.homemate.api.listener.OnPropertyReportListener;
import com.orvibo.homemate.bo.PayloadData;

class DevicePropertyReportListener implements OnPropertyReportListener {
    final DeviceControlFragment fragment;

    DevicePropertyReportListener(DeviceControlFragment deviceControlFragment) {
        fragment =deviceControlFragment;
    }

    /**
     * value4 当前的开关状态 0为开，1为关
     *
     */
    @Override
    public void onPropertyReport(String uid, String deviceId, int value1, int value2, int value3, int value4, int value5, int value6, int value7, int value8, PayloadData payloadData) {
        LogUtils.debug("gf", deviceId + "------------" + value4);
        // Calls equals on fragment.deviceId, so that field must be non-null whenever reports can
        // arrive.
        if (fragment.deviceId.equals(deviceId)) {
            if (value4 == 0) {
                fragment.showOpenState();
            } else {
                fragment.showCloseState();
            }
            fragment.powerStatus = value4;
        }
    }
}
