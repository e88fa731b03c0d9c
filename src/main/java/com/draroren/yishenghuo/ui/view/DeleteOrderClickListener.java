/*
 * Dialog button handler that deletes an order from OrderDoorDetailFragment. It runs the fragment's
 * DeleteOrderTask against the backend delete endpoint with order_number set to the fragment's
 * orderNumber, logs the URL and parameters, and dismisses the dialog. Unlike the goods handlers,
 * it passes true as the task's last flag.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

class DeleteOrderClickListener implements DialogInterface.OnClickListener {
    final OrderDoorDetailFragment fragment;

    DeleteOrderClickListener(OrderDoorDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Map<String, String> params = new HashMap<>();
        params.put("order_number", fragment.orderNumber);
        fragment.new DeleteOrderTask(fragment.activity, fragment.getString(R.string.please_wait_a_latter), true, true).
                execute("http://backend.example/app/index.php?s=/Jmobile/MerchantOrder/delfw", params);
        LogUtils.debug("http://backend.example/app/index.php?s=/Jmobile/MerchantOrder/delfw" + "/json" + "/" + params.toString());
        dialog.dismiss();
    }
}
