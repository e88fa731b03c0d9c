/*
 * Runnable that checks one LEDevice from the bluelock scan against the owner fragment. On a match
 * it stores the device, sends message 1001 to scanHandler and stops the scan.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Message;

import com.dh.bluelock.object.LEDevice;
import com.draroren.yishenghuo.utils.LogUtils;

class LeDeviceTask implements Runnable {
    final NoCardEntryFragmentBLEHao owner;
    final LEDevice device;

    LeDeviceTask(NoCardEntryFragmentBLEHao owner, LEDevice device) {
        this.owner = owner;
        this.device = device;
    }

    @Override
    public void run() {
        try {
            // The hex id becomes a decimal string before matching; for example, "1A" becomes "26".
            // A null or non-hex id throws NumberFormatException, which the catch logs.
            String deviceId = "" + Long.parseLong(device.getDeviceId(), 16);

            if (device.getDeviceId() != null && owner.isMatchingId(deviceId)) {
                owner.leDevice = device;

                Message msg = new Message();
                msg.what = 1001;
                owner.scanHandler.sendMessage(msg);
                owner.bluelockManager.stopScan();
            }
        } catch (Exception e) {
            LogUtils.error(owner.logTag, e.toString());
        }
    }
}
