/*
 * Cancel handler for the sex choice dialog: it only dismisses the dialog and changes nothing on
 * the fragment.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;

/**
 * 性别选择: 取消
 */
class CancelSexListener implements DialogInterface.OnClickListener {
    final UpdatePersonalInfoFragment fragment;

    CancelSexListener(UpdatePersonalInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
