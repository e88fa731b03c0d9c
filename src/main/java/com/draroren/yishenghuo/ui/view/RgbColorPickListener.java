/*
 * Colour wheel listener for the RGB lamp: after updateColorPreview runs, the fragment's hue,
 * saturation and lightness ratios are read and scaled by 240, brightness is turned into the 0–100
 * bar scale and shown on brightnessBar, and the colour is sent if the device is online.
 */
package com.draroren.yishenghuo.ui.view;

import com.draroren.yishenghuo.ui.widget.ColorPickView;
import com.draroren.yishenghuo.utils.LogUtils;
import com.orvibo.homemate.api.DeviceControlApi;
import com.orvibo.homemate.api.LocalDataApi;

class RgbColorPickListener implements ColorPickView.ColorChangeListener {
    final DeviceRGBLampControlFragment fragment;

    RgbColorPickListener(DeviceRGBLampControlFragment deviceRGBLampControlFragment) {
        fragment = deviceRGBLampControlFragment;
    }

    @Override
    public void onColorChanged(int color) {
        fragment.updateColorPreview(color);
        fragment.hueValue = (int) (fragment.hueRatio * 240.0);
        fragment.saturationValue = (int) (fragment.saturationRatio * 240.0);
        fragment.brightness = (int) (fragment.lightnessRatio * 240.0);
        // Example: lightnessRatio 0.5 gives 120, which is not above 254, so brightness becomes 120
        // / 2.54 = 47.2, truncated to 47 on the bar.
        if (fragment.brightness > 254) {
            fragment.brightness =100;
        } else {
            fragment.brightness = (int) (fragment.brightness / 2.54);
        }
        fragment.brightnessBar.setProgress(fragment.brightness);
        LogUtils.info("----hsl---" + fragment.hueRatio + "-----" + fragment.saturationRatio + "-----" + fragment.lightnessRatio);
        LogUtils.info("-------" + fragment.hueValue + "-----" + fragment.saturationValue + "-----" + fragment.brightness);
        // 如果设备不在线，不能进行操作
        if (LocalDataApi.getDeviceStatus(fragment.uid, fragment.deviceId).getOnline() == 0) {
            fragment.showToast("该设备已离线", fragment.activity);
        } else {
                // Sending multiplies back by 2.54, so the 47 above goes out as 119 rather than
                // 120; the round trip can lose a step.
                DeviceControlApi.rgbLight(fragment.loadUid(fragment.activity), fragment.deviceId, (int) (fragment.brightness * 2.54), fragment.saturationValue, fragment.hueValue, true, new RgbColorNoopListener(this));
        }

    }
}
