/*
 * Dialog button handler that closes OpenDoorActivity, whichever button it is attached to, without
 * dismissing the dialog first.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener {
    final OpenDoorActivity activity;

    FinishDialogListener(OpenDoorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
