/*
 * Acts on the SMS verification result on the register screen. A result of -1 opens the next
 * register step with the phone number and closes this screen; any other value logs a marker and
 * shows an error toast.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.Intent;
import android.util.Log;

class RegisterVerifyResultTask implements Runnable {
    final RegisterFragment fragment;

    final int resultCode;

    RegisterVerifyResultTask(RegisterFragment frag, int code) {
        fragment = frag;
        resultCode = code;
    }

    @Override
    public void run() {
        if (resultCode == -1) {
            Intent intent = new Intent(fragment.activity, RegisterNextActivity.class);
            intent.putExtra("phone", fragment.phone);
            // With this flag, the next screen returns its result to whoever started this activity
            // for a result, which matters because this activity finishes right after.
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            fragment.startActivity(intent);
            fragment.activity.finish();
        } else {
            Log.i(fragment.logTag, "~~~~~~~~~~~~~~~~~~");
            fragment.showToast("验证码错误", fragment.activity);
        }
    }
}
