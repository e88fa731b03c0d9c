/*
 * Dialog button handler that confirms receipt of a goods order. It sends the fragment's
 * orderNumber as order_number to the backend confirm endpoint through the fragment's
 * ConfirmReceiptTask, with a wait message, then dismisses the dialog.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;

import com.draroren.yishenghuo.R;

import java.util.HashMap;
import java.util.Map;

class ConfirmReceiptClickListener implements DialogInterface.OnClickListener {
    final OrderGoodsDetailFragment fragment;

    ConfirmReceiptClickListener(OrderGoodsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Map<String, String> params = new HashMap<>();
        params.put("order_number", fragment.orderNumber);
        fragment.new ConfirmReceiptTask(fragment.activity, fragment.getResources().getString(R.string.please_wait_a_latter), true, false).execute(
                "http://backend.example/app/index.php?s=/Jmobile/MerchantOrder/spqrsh", params);
        dialog.dismiss();
    }
}
