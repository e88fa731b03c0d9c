/*
 * Dialog button handler for OrderGoodsDetailFragment that only dismisses the dialog, so this
 * choice sends no request.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;

class GoodsCancelListener implements DialogInterface.OnClickListener {
    final OrderGoodsDetailFragment fragment;

    GoodsCancelListener(OrderGoodsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
