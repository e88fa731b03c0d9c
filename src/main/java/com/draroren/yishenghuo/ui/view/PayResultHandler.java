/*
 * Handles messages on the main thread that carry payment outcomes. Codes 1 and 3 both parse
 * msg.obj as a result string and branch on its status: 9000 calls onPaySuccess and finishes the
 * activity, 8000 only shows a pending toast, and any other value shows a failure toast. Code 2
 * shows its object as a check result, and other codes are ignored.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.draroren.yishenghuo.utils.PayResult;

class PayResultHandler extends Handler {
    final BaseFragment fragment;

    PayResultHandler(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // 同步调用返回结果
                PayResult payResult = new PayResult((String) msg.obj);

                String resultStatus1 = payResult.resultStatus;

                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus1, "9000")) {
                    fragment.onPaySuccess();
                    fragment.getActivity().finish();
                } else {
                    // "8000"代表支付结果还在等待确认
                    if (TextUtils.equals(resultStatus1, "8000")) {
                        // A pending result neither finishes the activity nor calls a callback, so
                        // the screen stays as it is until confirmation comes by other means.
                        fragment.showToast("支付结果确认中", fragment.getActivity());
                    } else {
                        // 其他值判断为支付失败
                        fragment.showToast("支付失败", fragment.getActivity());
                        // On failure under code 1, the activity stays open: the cart is refreshed
                        // and then onPayFailed runs. Under code 3 a failure just finishes the
                        // activity.
                        fragment.sendCartRefresh();
                        fragment.onPayFailed();
                    }
                }
                break;
            case 2:
                Toast.makeText(fragment.getActivity(), "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                break;
            case 3:
                // 同步调用返回结果
                PayResult payResult1 = new PayResult((String) msg.obj);

                String resultStatus = payResult1.resultStatus;

                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    fragment.onPaySuccess();
                    fragment.getActivity().finish();
                } else {
                    // "8000"代表支付结果还在等待确认
                    if (TextUtils.equals(resultStatus, "8000")) {
                        fragment.showToast("支付结果确认中", fragment.getActivity());
                    } else {
                        // 其他值判断为支付失败
                        fragment.showToast("支付失败", fragment.getActivity());
                        fragment.getActivity().finish();
                    }
                }
                break;
            default:
                break;
        }
    }

}
