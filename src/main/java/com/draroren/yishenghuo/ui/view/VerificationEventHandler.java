/*
 * SMS SDK event callback for VerificationPhoneFragment: event 3 goes to handleVerifyResult and
 * event 2 to handleCodeSent, each with the raw result and data; all other events are ignored.
 */
package com.draroren.yishenghuo.ui.view;

import cn.smssdk.EventHandler;

class VerificationEventHandler extends EventHandler {

    final VerificationPhoneFragment fragment;

    VerificationEventHandler(VerificationPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterEvent(int event, int result, Object data) {
        if (event == 3) {
            fragment.handleVerifyResult(result, data);
        } else if (event == 2) {
            fragment.handleCodeSent(result, data);
        }
    }
}
