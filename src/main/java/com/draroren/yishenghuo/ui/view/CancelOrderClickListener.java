/*
 * Confirm-button handler of the cancel-order dialog: it sends the fragment's order number and user
 * id to the cancel-order endpoint through the fragment's CancelOrderTask, then closes the dialog.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;

import com.draroren.yishenghuo.R;

import java.util.HashMap;
import java.util.Map;

class CancelOrderClickListener implements DialogInterface.OnClickListener {
    final PropertySupermarketOrdersDetailFragment fragment;

    CancelOrderClickListener(PropertySupermarketOrdersDetailFragment frag) {
        fragment = frag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("order_number", fragment.orderNumber);
        map.put("user_id", fragment.userUid);
        // CancelOrderTask is an inner class of the fragment, so it is built with fragment.new and
        // shows the please-wait text while the request runs.
        fragment.new CancelOrderTask(fragment.activity, fragment.getResources().getString(R.string.please_wait_a_latter),
                true, true).request("http://api.example/app/index.php?s=/Jmobile/MyPropertyGoodOrder/cancleOrder", map);
        dialog.dismiss();
    }
}
