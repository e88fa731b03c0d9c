/*
 * Dialog button listener that only dismisses the dialog it is set on; nothing else on the carpool
 * join detail screen changes.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;

/**
 * 取消被点击
 */
class MineCarpoolingJoinDismissListener implements DialogInterface.OnClickListener {
    final MineCarpoolingJoinDetailFragment fragment;

    MineCarpoolingJoinDismissListener(MineCarpoolingJoinDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
