/*
 * Save-button listener that checks the remark name, device number and offline code fields in that
 * order and shows a toast for the first blank one. Only when all three hold text after trimming
 * does it copy the trimmed values into the fragment's parkingLock and call addParkingLock.
 */
package com.draroren.yishenghuo.ui.view;

import android.view.View;

import com.draroren.yishenghuo.core.entity.ParkingLockEntity;
import com.draroren.yishenghuo.utils.StringUtils;

/**
 * 确定按钮被点击了
 */
class MineParkingLockSaveClickListener implements View.OnClickListener {
    final MineParkingLockFragment fragment;

    MineParkingLockSaveClickListener(MineParkingLockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A new entity is assigned on every click, even when a check fails, so parkingLock never
        // keeps values from an earlier attempt.
        fragment.parkingLock = new ParkingLockEntity();
        if (StringUtils.isEmpty(fragment.remarkEdit.getText()
                .toString().trim())) {
            fragment.showToast("请输入设备备注名", fragment.activity);
        } else if (StringUtils.isEmpty(fragment.deviceNoEdit
            .getText().toString().trim())) {
            fragment.showToast("请输入设备号", fragment.activity);
        } else if (StringUtils.isEmpty(fragment.offlineCodeEdit
            .getText().toString().trim())) {
            fragment.showToast("请输入设备离线码", fragment.activity);
        } else {
            fragment.parkingLock.setRemarkName(fragment.remarkEdit.getText()
                .toString().trim());
            fragment.parkingLock.setDeviceNo(fragment.deviceNoEdit
                .getText().toString().trim());
            fragment.parkingLock.setOfflineCode(fragment.offlineCodeEdit
                .getText().toString().trim());
            fragment.addParkingLock();
        }
    }
}
