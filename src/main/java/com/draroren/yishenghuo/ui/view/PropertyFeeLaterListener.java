/*
 * Closes the property fee reminder dialog when its later button is pressed, by dismissing it
 * through the passed DialogInterface.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;

/**
 * 物业费提示框 "稍后再说": 关闭提示框
 */
class PropertyFeeLaterListener implements DialogInterface.OnClickListener {

    final WebInfoFragment fragment;

    PropertyFeeLaterListener(WebInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
