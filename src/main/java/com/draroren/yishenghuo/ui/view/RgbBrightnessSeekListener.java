/*
 * SeekBar listener for the RGB lamp's brightness: each progress change, whether from touch or from
 * setProgress, stores the progress in fragment.brightness and, when the device is online, sends
 * the full colour with the current hue and saturation.
 */
package com.draroren.yishenghuo.ui.view;

import android.util.Log;
import android.widget.SeekBar;

import com.orvibo.homemate.api.DeviceControlApi;
import com.orvibo.homemate.api.LocalDataApi;

class RgbBrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    final DeviceRGBLampControlFragment fragment;

    RgbBrightnessSeekListener(DeviceRGBLampControlFragment deviceRGBLampControlFragment) {
        fragment = deviceRGBLampControlFragment;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.i(fragment.logTag, "onStopTrackingTouch");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Log.i(fragment.logTag, "onStartTrackingTouch");
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.i(fragment.logTag, "onProgressChanged");
        fragment.brightness = progress;
        // 如果设备不在线，不能进行操作
        if (LocalDataApi.getDeviceStatus(fragment.uid, fragment.deviceId).getOnline() == 0) {
            fragment.showToast("该设备已离线", fragment.activity);
        } else {
            // Progress is multiplied by 2.54 and truncated, so a bar at 100 sends 254 and a bar at
            // 50 sends 127; the offline check reads fragment.uid while the command uses loadUid.
            DeviceControlApi.rgbLight(fragment.loadUid(fragment.activity), fragment.deviceId, (int) (fragment.brightness * 2.54), fragment.saturationValue, fragment.hueValue, true, new RgbBrightnessNoopListener(this));
        }
    }
}
