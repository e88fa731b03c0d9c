/*
 * Dialog button handler that only dismisses the dialog, leaving the fragment and its scan and
 * connection state untouched.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;

class ParkingDialogDismissListener implements DialogInterface.OnClickListener {
    final ParkingFragment fragment;

    ParkingDialogDismissListener(ParkingFragment frag) {
        this.fragment = frag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
