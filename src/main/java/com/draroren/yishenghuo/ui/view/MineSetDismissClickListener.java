/*
 * Dialog button listener that only dismisses the dialog it is set on; the settings screen stays as
 * it is.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;

/**
 * 取消被点击
 */
class MineSetDismissClickListener implements DialogInterface.OnClickListener {
    final MineSetFragment fragment;

    MineSetDismissClickListener(MineSetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {
        dialog.dismiss();
    }
}
