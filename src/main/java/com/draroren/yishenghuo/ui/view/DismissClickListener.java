/*
 * Dialog button handler that closes the dialog it belongs to and takes no other action, whichever
 * button index it receives.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    DismissClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
