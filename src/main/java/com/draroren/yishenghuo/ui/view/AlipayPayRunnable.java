/*
 * Runs the payment call for the given order string on the thread that executes it. The returned
 * string is posted to the fragment's uiHandler with what = 1, the code that PayResultHandler
 * parses as a payment result.
 */
package com.draroren.yishenghuo.ui.view;

import android.app.Activity;
import android.os.Message;

class AlipayPayRunnable implements Runnable {
    final BaseFragment fragment;
    final Activity activity;
    final String orderInfo;

    AlipayPayRunnable(BaseFragment fragment, Activity activity, String orderInfo) {
        this.fragment = fragment;
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        com.alipay.sdk.app.i alipay = new com.alipay.sdk.app.i(activity);
        // 调用支付接口，获取支付结果
        String result = alipay.a(orderInfo);

        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        fragment.uiHandler.sendMessage(msg);
    }
}
