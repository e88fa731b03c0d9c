package com.draroren.yishenghuo.ui.view;

import android.os.Handler;
import android.os.Message;

class ScanHandler extends Handler {
    final NoCardEntryFragmentBLEHao owner;

    ScanHandler(NoCardEntryFragmentBLEHao owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // What 1 starts a 50-second scan. What 1001 comes from LeDeviceTask after an id
        // match. Other values are ignored.
        switch (msg.what) {
        case 1:
            owner.bluelockManager.startScan(50000);
            break;
        case 1001:
            owner.openDoorActivity();
            break;
        }
    }
}
