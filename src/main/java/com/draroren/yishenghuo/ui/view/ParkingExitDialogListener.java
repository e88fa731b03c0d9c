/*
 * Exit dialog handler that sets result code 40 with an empty intent and finishes the fragment's
 * activity, without dismissing the dialog first.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;
import android.content.Intent;

class ParkingExitDialogListener implements DialogInterface.OnClickListener {
    final ParkingFragment fragment;

    ParkingExitDialogListener(ParkingFragment frag) {
        this.fragment = frag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        fragment.activity.setResult(40, intent);
        fragment.activity.finish();
    }
}
