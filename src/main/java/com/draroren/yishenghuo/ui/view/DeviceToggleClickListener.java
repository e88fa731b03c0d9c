/*
 * Power toggle for DeviceControlFragment: a device whose locally stored status has online flag 0
 * only gets a toast; otherwise powerStatus 0 sends a close command and any other value an open
 * command. Neither the UI nor powerStatus changes here; DeviceCloseResultListener and
 * DeviceOpenResultListener update both once the command succeeds.
 */
package com.draroren.yishenghuo.ui.view;

import android.view.View;

import com.orvibo.homemate.api.DeviceControlApi;
import com.orvibo.homemate.api.LocalDataApi;

class DeviceToggleClickListener implements View.OnClickListener {
    final DeviceControlFragment fragment;

    DeviceToggleClickListener(DeviceControlFragment deviceControlFragment) {
        fragment = deviceControlFragment;
    }

    @Override
    public void onClick(View view) {
        if (LocalDataApi.getDeviceStatus(fragment.uid, fragment.deviceId).getOnline() == 0) {
            fragment.showToast("该设备已离线", fragment.activity);
        } else {
            if (fragment.powerStatus == 0) {
                // 如果当前是开的，点击时关闭
                DeviceControlApi.deviceClose(fragment.uid, fragment.deviceId, 10, new DeviceCloseResultListener(this));
            } else {
                // 关闭时，点击打开
                DeviceControlApi.deviceOpen(fragment.uid, fragment.deviceId, 0, new DeviceOpenResultListener(this));
            }
        }
    }
}
