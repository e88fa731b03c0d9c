/*
 * Closes the dialog whose button was clicked and does nothing more, so any button of that dialog
 * behaves the same.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final BaseFragment fragment;

    DismissListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss(); // 取消弹出框
    }
}
