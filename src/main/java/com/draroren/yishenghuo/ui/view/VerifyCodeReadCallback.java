/*
 * Receives a verification code that the SMS SDK read automatically, logs it, and fills
 * VerificationPhoneFragment's codeInput so the user need not type it.
 */
package com.draroren.yishenghuo.ui.view;

import cn.smssdk.SMSSDK;

import com.draroren.yishenghuo.utils.LogUtils;

class VerifyCodeReadCallback implements SMSSDK.VerifyCodeReadListener {

    final VerificationPhoneFragment fragment;

    VerifyCodeReadCallback(VerificationPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReadVerifyCode(final String verifyCode) {
        LogUtils.d("verifyCode" + verifyCode);
        fragment.codeInput.setText(verifyCode);
    }
}
