/*
 * Dialog button listener that only dismisses the dialog it is set on; nothing else on the carpool
 * release detail screen changes.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;

/**
 * 取消被点击
 */
class MineCarpoolingReleaseDismissListener implements DialogInterface.OnClickListener {
    final MineCarpoolingReleaseDetailFragment fragment;

    MineCarpoolingReleaseDismissListener(MineCarpoolingReleaseDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
