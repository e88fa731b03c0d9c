/*
 * Button handler on the house-sale form that only closes its dialog.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;

class SaleDismissListener implements DialogInterface.OnClickListener {
    final ReleasedHouseSaleFragment fragment;

    SaleDismissListener(ReleasedHouseSaleFragment frag) {
        fragment = frag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
