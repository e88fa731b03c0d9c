/*
 * Cancelling the dialog clears scanning before calling scanLeDevice(false), so a pending
 * ParkingScanTimeoutRunnable then does nothing.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;

class ParkingCancelListener implements DialogInterface.OnCancelListener {
    final ParkingFragment fragment;

    ParkingCancelListener(ParkingFragment frag) {
        this.fragment = frag;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.scanning = false;
        fragment.scanLeDevice(false);
    }
}
