/*
 * Dialog button handler for WaitingOrdersFragment that only closes the dialog, leaving the order
 * and the fragment's state as they were.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;

class WaitingOrdersDismissListener implements DialogInterface.OnClickListener {

    final WaitingOrdersFragment fragment;

    WaitingOrdersDismissListener(WaitingOrdersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
