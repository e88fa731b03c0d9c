/*
 * Dialog button listener that checks the bottom tab stored in MainActivity.selectedId again,
 * moving the bottom group back to that tab, then dismisses the dialog.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;

/**
 * 切换标签卡后的提示框
 */
class MainCheckClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainCheckClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.bottomGroup.check(activity.selectedId);
        dialog.dismiss();
    }
}
