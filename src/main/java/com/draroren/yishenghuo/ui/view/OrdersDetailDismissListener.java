/*
 * Button handler on the supermarket order detail screen that only closes the dialog it belongs to.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;

class OrdersDetailDismissListener implements DialogInterface.OnClickListener {
    final PropertySupermarketOrdersDetailFragment fragment;

    OrdersDetailDismissListener(PropertySupermarketOrdersDetailFragment frag) {
        fragment = frag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
