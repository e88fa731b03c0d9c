/*
 * Dialog button handler for OrderDoorDetailFragment that only dismisses the dialog it is attached
 * to.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;

class DoorDismissListener implements DialogInterface.OnClickListener {
    final OrderDoorDetailFragment fragment;

    DoorDismissListener(OrderDoorDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
