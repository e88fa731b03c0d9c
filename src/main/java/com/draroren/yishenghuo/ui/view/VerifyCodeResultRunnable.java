/*
 * Applies a verification-code check result to the fragment: a result of -1 submits the owner
 * authentication, and any other code logs an error and shows 验证码错误 (wrong verification code).
 */
package com.draroren.yishenghuo.ui.view;

import com.draroren.yishenghuo.utils.LogUtils;

class VerifyCodeResultRunnable implements Runnable {
    final OwnerAauthenticationFragment fragment;
    final int resultCode;

    VerifyCodeResultRunnable(OwnerAauthenticationFragment frag, int code) {
        this.fragment = frag;
        this.resultCode = code;
    }

    @Override
    public void run() {
        // -1 marks an accepted verification code
        if (resultCode == -1) {
            fragment.submitAuth();
        } else {
            LogUtils.error(fragment.logTag, "~~~~~~~~~~~~~~~~~~");
            fragment.showToast("验证码错误", fragment.activity);
        }
    }
}
