/*
 * Dialog button handler for fragments that only closes the dialog whose button was pressed,
 * whatever the button index.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final BaseFragment fragment;

    DismissDialogListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
