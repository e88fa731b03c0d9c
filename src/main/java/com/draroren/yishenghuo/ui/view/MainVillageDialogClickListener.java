/*
 * Dialog button listener that starts SetVillageActivity for a result with the request code given
 * at construction, so MainActivity gets that code back with the result; the dialog is dismissed
 * after the launch.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 小区提示框被点击了
 */
class MainVillageDialogClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final int requestCode;

    MainVillageDialogClickListener(MainActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, SetVillageActivity.class);
        activity.startActivityForResult(intent, requestCode);
        dialog.dismiss();
    }
}
