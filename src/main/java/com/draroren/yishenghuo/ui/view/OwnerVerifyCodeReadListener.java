/*
 * Puts a verification code reported by the SMS SDK's code reader straight into the fragment's
 * verification input, replacing its text.
 */
package com.draroren.yishenghuo.ui.view;

import cn.smssdk.SMSSDK;

class OwnerVerifyCodeReadListener implements SMSSDK.VerifyCodeReadListener {
    final OwnerAauthenticationFragment fragment;

    OwnerVerifyCodeReadListener(OwnerAauthenticationFragment frag) {
        this.fragment = frag;
    }

    @Override
    public void onReadVerifyCode(String verCode) {
        fragment.verificationInput.setText(verCode);
    }
}
