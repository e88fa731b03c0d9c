/*
 * Dialog button listener that finishes the owning AddCurtainTvActivity on any button it is set on,
 * because the which argument is ignored.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;

/**
 * 确定按钮被点击
 */
class AddCurtainTvCloseListener implements DialogInterface.OnClickListener {
    final AddCurtainTvActivity activity;

    AddCurtainTvCloseListener(AddCurtainTvActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
