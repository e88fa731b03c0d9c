/*
 * Opens MineParkingLockActivity with the extra add set to "1"; it is started from the fragment
 * with request code 1001, so the result returns to the fragment's onActivityResult.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;
import android.content.Intent;

class ParkingLockAddDialogListener implements DialogInterface.OnClickListener {
    final ParkingFragment fragment;

    ParkingLockAddDialogListener(ParkingFragment frag) {
        this.fragment = frag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(fragment.activity, MineParkingLockActivity.class);
        intent.putExtra("add", "1");
        fragment.startActivityForResult(intent, 1001);
    }
}
