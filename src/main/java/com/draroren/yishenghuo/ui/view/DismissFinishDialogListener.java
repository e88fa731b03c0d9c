/*
 * Dialog button handler that closes the dialog and then finishes the given activity. Dismissing
 * first avoids a leaked-window error when the activity is destroyed with the dialog still showing.
 */
package com.draroren.yishenghuo.ui.view;

import android.app.Activity;
import android.content.DialogInterface;

class DismissFinishDialogListener implements DialogInterface.OnClickListener {
    final BaseFragment fragment;
    final Activity activity;

    DismissFinishDialogListener(BaseFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
