/*
 * Forwards SMS SDK events to the fragment: event code 3 goes to onVerifyCodeSubmitted and code 2
 * to onVerifyCodeRequested, with result and data passed unchanged; other codes are ignored.
 */
package com.draroren.yishenghuo.ui.view;

import cn.smssdk.EventHandler;

class OwnerSmsEventHandler extends EventHandler {
    final OwnerAauthenticationFragment fragment;

    OwnerSmsEventHandler(OwnerAauthenticationFragment frag) {
        this.fragment = frag;
    }

    @Override
    public void afterEvent(int event, int result, Object data) {
        if (event == 3) {
            fragment.onVerifyCodeSubmitted(result, data);
        } else if (event == 2) {
            fragment.onVerifyCodeRequested(result, data);
        }
    }
}
