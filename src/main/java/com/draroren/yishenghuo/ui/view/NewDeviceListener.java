/*
 * Passes device discovery reports on to the add-device screen. Each new device makes the screen's
 * step-two fragment refresh, while new camera reports are ignored.
 */
package com.draroren.yishenghuo.ui.view;

import com.orvibo.homemate.api.listener.OnNewDeviceListener;
import com.orvibo.homemate.bo.CameraInfo;
import com.orvibo.homemate.bo.Device;

/**
 * 新设备监听。
 */
class NewDeviceListener implements OnNewDeviceListener {

    final AddCurtainTvActivity activity;

    NewDeviceListener(AddCurtainTvActivity activity) {
        this.activity = activity;
    }

    /**
     * 新设备回调
     *
     * @param device 上报的设备
     */
    @Override
    public void onNewDevice(Device device) {
        // The reported device is not passed on; the fragment is only told that something new
        // arrived.
        activity.step2Fragment.notifyNewDevice();
    }

    /**
     * 新摄像机回调
     */
    @Override
    public void onNewCamera(CameraInfo cameraInfo) {

    }

}
