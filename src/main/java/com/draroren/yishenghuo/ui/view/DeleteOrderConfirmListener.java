/*
 * Confirm-button handler for deleting an order in WaitingOrdersFragment. It sends the fragment's
 * current orderNumber to the delete endpoint through the fragment's OrderRequestTask, logs the
 * request, then closes the dialog.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

class DeleteOrderConfirmListener implements DialogInterface.OnClickListener {

    final WaitingOrdersFragment fragment;

    DeleteOrderConfirmListener(WaitingOrdersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Map<String, String> params = new HashMap<String, String>();
        // orderNumber is read at click time, so the fragment must set it before showing this
        // dialog.
        params.put("order_number", fragment.orderNumber);
        fragment.new OrderRequestTask(fragment.activity, fragment.getString(R.string.please_wait_a_latter), true, true).execute(
                "http://service.example/app/index.php?s=/Jmobile/MerchantOrder/delfw", params);
        LogUtils
                .d("http://service.example/app/index.php?s=/Jmobile/MerchantOrder/delfw/json/" + params.toString());
        dialog.dismiss();
    }
}
