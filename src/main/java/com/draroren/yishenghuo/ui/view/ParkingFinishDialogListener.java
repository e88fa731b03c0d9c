/*
 * Dialog button handler that dismisses the dialog, then finishes the fragment's activity without
 * setting a result.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;

class ParkingFinishDialogListener implements DialogInterface.OnClickListener {
    final ParkingFragment fragment;

    ParkingFinishDialogListener(ParkingFragment frag) {
        this.fragment = frag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.activity.finish();
    }
}
