/*
 * Acts on a verification result code for VerificationPhoneFragment: -1 forwards the fragment's
 * order details to CallPayActivity, and any other code logs and shows an error toast.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.Intent;

import com.draroren.yishenghuo.utils.LogUtils;

class VerificationResultTask implements Runnable {

    final VerificationPhoneFragment fragment;
    final int resultCode;

    VerificationResultTask(VerificationPhoneFragment fragment, int resultCode) {
        this.fragment = fragment;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        if (resultCode == -1) {
            // The fragment's phone, typeName, money, pushTypeId, message and address id are passed
            // as extras; addressEntity must be non-null on this path.
            Intent intent = new Intent(fragment.activity, CallPayActivity.class);

            intent.putExtra("phone", fragment.phone);
            intent.putExtra("typeName", fragment.typeName);
            intent.putExtra("money", fragment.money);
            intent.putExtra("pushTypeId", fragment.pushTypeId);
            intent.putExtra("yourmessage", fragment.message);
            LogUtils.e("pushTypeId", "pushTypeId" + fragment.pushTypeId);
            intent.putExtra("add_id", fragment.addressEntity.getId()); // 地址ID
            // The payment screen is started for a result with code 1, and then the host activity
            // is finished at once.
            fragment.startActivityForResult(intent, 1);
            fragment.activity.finish();
        } else {
            LogUtils.e(fragment.logTag, "~~~~~~~~~~~~~~~~~~");
            fragment.showToast("验证码错误", fragment.activity);
        }
    }
}
