/*
 * Acts on a verification result code: RESULT_OK marks the code verified, opens
 * ForgetPSWNextActivity with the trimmed phone number and finishes the current activity, while any
 * other code only writes a log line.
 */
package com.draroren.yishenghuo.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

class ForgetPswNavigateTask implements Runnable {
    final ForgetPSWFragment fragment;
    final int resultCode;

    ForgetPswNavigateTask(ForgetPSWFragment forgetPSWFragment, int resultCode) {
        fragment = forgetPSWFragment;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        if (resultCode == Activity.RESULT_OK) {
            fragment.codeVerified = true;
            //跳转到下一步，并把手机号传过去
            Intent intent = new Intent(fragment.activity,
                    ForgetPSWNextActivity.class);
            intent.putExtra("phone", fragment.phoneInput.getText().toString().trim());
            fragment.startActivity(intent);
            // Finishing right after startActivity takes this screen off the back stack, so going
            // back from the next step does not return here.
            fragment.activity.finish();
        } else {
            Log.i(fragment.logTag, "~~~~~~~~~~~~~~~~~~");
        }
    }
}
