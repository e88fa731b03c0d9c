/*
 * Button handler on the house-rent form that only closes its dialog.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;

class RentDismissListener implements DialogInterface.OnClickListener {
    final ReleasedHouseRentFragment fragment;

    RentDismissListener(ReleasedHouseRentFragment frag) {
        fragment = frag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
