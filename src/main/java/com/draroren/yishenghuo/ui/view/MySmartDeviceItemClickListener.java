/*
 * Device-list item listener. It looks up the clicked Device in MySmartDeviceFragment.deviceList by
 * row id, asks LocalDataApi for its status, picks a control activity by device type and starts it
 * with the device's identifiers as extras. Types 0x08 and 0x22 open
 * DeviceCurtainTVControlActivity, type 19 opens DeviceRGBLampControlActivity, and every other type
 * opens DeviceControlActivity.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.orvibo.homemate.api.LocalDataApi;
import com.orvibo.homemate.bo.Device;

/**
 * 点击自己所拥有的某个设备
 */
class MySmartDeviceItemClickListener implements AdapterView.OnItemClickListener {
    final MySmartDeviceFragment fragment;

    MySmartDeviceItemClickListener(MySmartDeviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // The row id is used as the list index, so the id must equal the device's index in
        // deviceList; each later lookup repeats this cast and get.
        LocalDataApi.getDeviceStatus(((Device) fragment.deviceList.get((int) id)).getUid(),
                ((Device) fragment.deviceList.get((int) id)).getDeviceId());
        Intent deviceControlIntent;
        if ((((Device) fragment.deviceList.get((int) id)).getDeviceType() == 0X08) || ((Device) fragment.deviceList.get((int) id)).getDeviceType() == 0X22) {
            deviceControlIntent = new Intent(fragment.context, DeviceCurtainTVControlActivity.class);
        } else if (((Device) fragment.deviceList.get((int) id)).getDeviceType() == 19) {
            deviceControlIntent = new Intent(fragment.context, DeviceRGBLampControlActivity.class);
        } else {
            deviceControlIntent = new Intent(fragment.context, DeviceControlActivity.class);
        }
        deviceControlIntent.putExtra("uid", ((Device) fragment.deviceList.get((int) id)).getUid());
        deviceControlIntent.putExtra("deviceid", ((Device) fragment.deviceList.get((int) id)).getDeviceId());
        deviceControlIntent.putExtra("devicename", ((Device) fragment.deviceList.get((int) id)).getDeviceName());
        // The type is put as a String built by concatenation, for example "19", so the receiving
        // activity reads it as text, not as an int.
        deviceControlIntent.putExtra("devicetype", "" + ((Device) fragment.deviceList.get((int) id)).getDeviceType());
        deviceControlIntent.putExtra("roomid", ((Device) fragment.deviceList.get((int) id)).getRoomId());
        deviceControlIntent.putExtra("irdeviceid", ((Device) fragment.deviceList.get((int) id)).getIrDeviceId());
        deviceControlIntent.putExtra("extAddr", ((Device) fragment.deviceList.get((int) id)).getExtAddr());
        fragment.startActivity(deviceControlIntent);

    }
}
