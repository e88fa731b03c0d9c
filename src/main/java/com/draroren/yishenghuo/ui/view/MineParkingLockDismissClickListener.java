/*
 * Dialog button listener that only dismisses the dialog it is set on; nothing on the parking lock
 * screen changes.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;

/**
 * 取消按钮被点击了
 */
class MineParkingLockDismissClickListener implements DialogInterface.OnClickListener {
    final MineParkingLockFragment fragment;

    MineParkingLockDismissClickListener(
            MineParkingLockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
