/*
 * Click handler that opens DeviceTimeActivity for the device shown in DeviceControlFragment,
 * passing its uid, device id and name under the keys "uid", "deviceid" and "devicename".
 */
package com.draroren.yishenghuo.ui.view;

import android.content.Intent;
import android.view.View;

class DeviceTimeClickListener implements View.OnClickListener {
    final DeviceControlFragment fragment;

    DeviceTimeClickListener(DeviceControlFragment deviceControlFragment) {
        fragment = deviceControlFragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.activity, DeviceTimeActivity.class);
        intent.putExtra("uid", fragment.uid);
        intent.putExtra("deviceid", fragment.deviceId);
        intent.putExtra("devicename", fragment.deviceName);
        fragment.startActivity(intent);
    }
}
