/*
 * Next-button listener that checks the rename field. An empty or all-whitespace name shows a toast
 * asking for the device remark name; otherwise the fragment's submitRename runs.
 */
package com.draroren.yishenghuo.ui.view;

import android.view.View;

import com.draroren.yishenghuo.utils.StringUtils;

/**
 * 下一步按钮被点击了
 */
class MineParkingLockNextClickListener implements View.OnClickListener {
    final MineParkingLockFragment fragment;

    MineParkingLockNextClickListener(MineParkingLockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (StringUtils.isEmpty(fragment.renameEdit
                .getText().toString().trim())) {
            fragment.showToast("请输入设备备注名", fragment.activity);
        } else {
            fragment.submitRename();
        }
    }
}
