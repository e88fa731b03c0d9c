/*
 * Callback registered with the SMS SDK; the code it receives is written straight into
 * fragment.codeInput, replacing any text typed there.
 */
package com.draroren.yishenghuo.ui.view;

import cn.smssdk.SMSSDK;

class SmsVerifyCodeListener implements SMSSDK.VerifyCodeReadListener {
    final ForgetPSWFragment fragment;

    SmsVerifyCodeListener(ForgetPSWFragment forgetPSWFragment) {
        fragment = forgetPSWFragment;
    }

    @Override
    public void onReadVerifyCode(final String code) {
        //获取到验证码以后，自动填充输入框
        fragment.codeInput.setText(code);
    }
}
