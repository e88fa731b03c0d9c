/*
 * Copies a verification code read by the SMS SDK into the register fragment's code field, so the
 * user need not type it.
 */
package com.draroren.yishenghuo.ui.view;

import cn.smssdk.SMSSDK;

class RegisterVerifyCodeListener implements SMSSDK.VerifyCodeReadListener {
    final RegisterFragment fragment;

    RegisterVerifyCodeListener(RegisterFragment frag) {
        fragment = frag;
    }

    @Override
    public void onReadVerifyCode(final String code) {
        fragment.codeEdit.setText(code);
    }
}
