/*
 * Dialog button handler that closes the dialog and then finishes the given activity, so confirming
 * leaves the screen. Dismissing first keeps the dialog from outliving its window.
 */
package com.draroren.yishenghuo.ui.view;

import android.app.Activity;
import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final BaseFragment fragment;
    final Activity activity;

    ExitDialogListener(BaseFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss(); // 取消弹出框
        activity.finish();
    }
}
