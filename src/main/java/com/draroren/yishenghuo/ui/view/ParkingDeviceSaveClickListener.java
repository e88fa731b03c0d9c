/*
 * Validates the three device fields; when all are filled, it copies them into a new
 * ParkingLockEntity and asks the fragment to save it.
 */
package com.draroren.yishenghuo.ui.view;

import android.view.View;

import com.draroren.yishenghuo.core.entity.ParkingLockEntity;
import com.draroren.yishenghuo.utils.StringUtils;

class ParkingDeviceSaveClickListener implements View.OnClickListener {
    final ParkingFragment fragment;

    ParkingDeviceSaveClickListener(ParkingFragment frag) {
        this.fragment = frag;
    }

    @Override
    public void onClick(View v) {
        // A fresh entity replaces lockEntity on every click, even when the validation below fails.
        fragment.lockEntity = new ParkingLockEntity();
        // Fields are trimmed before the check, so whitespace-only input counts as empty; the first
        // empty field in name, number, offline-code order gets a toast and stops the save.
        if (StringUtils.isEmpty(fragment.deviceNameEdit.getText().toString().trim())) {
            fragment.showToast("请输入设备备注名", fragment.activity);
        } else if (StringUtils.isEmpty(fragment.deviceNumberEdit.getText().toString().trim())) {
            fragment.showToast("请输入设备号", fragment.activity);
        } else if (StringUtils.isEmpty(fragment.offlineCodeEdit.getText().toString().trim())) {
            fragment.showToast("请输入设备离线码", fragment.activity);
        } else {
            fragment.lockEntity.setName(fragment.deviceNameEdit.getText().toString().trim());
            fragment.lockEntity.setNumber(fragment.deviceNumberEdit.getText().toString().trim());
            fragment.lockEntity.setOfflineCode(fragment.offlineCodeEdit.getText().toString().trim());
            fragment.saveDevice();
        }
    }
}
