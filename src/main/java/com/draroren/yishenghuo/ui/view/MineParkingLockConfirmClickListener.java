/*
 * Dialog button listener that calls MineParkingLockFragment.confirmSubmit and then dismisses the
 * dialog, so the submit starts before the dialog closes.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;

/**
 * 提交按钮被点击了
 */
class MineParkingLockConfirmClickListener implements DialogInterface.OnClickListener {
    final MineParkingLockFragment fragment;

    MineParkingLockConfirmClickListener(
            MineParkingLockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.confirmSubmit();
        dialog.dismiss();
    }
}
