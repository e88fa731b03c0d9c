/*
 * Dialog button handler for OrderGoodsDetailFragment whose click just dismisses the dialog, with
 * no request or change to fragment state.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;

class GoodsDismissListener implements DialogInterface.OnClickListener {
    final OrderGoodsDetailFragment fragment;

    GoodsDismissListener(OrderGoodsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
