/*
 * Scan timeout handler that does nothing unless a scan is still running; otherwise it stops the
 * scan and, if no matching device was found, shows 亲，附近没有设备 (no device nearby).
 */
package com.draroren.yishenghuo.ui.view;

import com.draroren.yishenghuo.utils.LogUtils;

class ParkingScanTimeoutRunnable implements Runnable {
    final ParkingFragment fragment;

    ParkingScanTimeoutRunnable(ParkingFragment frag) {
        this.fragment = frag;
    }

    @Override
    public void run() {
        if (fragment.scanning) {
            fragment.scanning = false;
            fragment.bluetoothAdapter.stopLeScan(fragment.scanCallback);
            LogUtils.warn("-----呵呵" + fragment.deviceFound);
            if (!fragment.deviceFound) {
                fragment.showNoticeDialog(fragment.activity, "亲，附近没有设备~~");
            }
        }
    }
}
