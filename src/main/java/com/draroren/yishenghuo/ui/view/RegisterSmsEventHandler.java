package com.draroren.yishenghuo.ui.view;

import cn.smssdk.EventHandler;

/**
 * Routes SMS SDK events to the register fragment.
 */
class RegisterSmsEventHandler extends EventHandler {
    final RegisterFragment fragment;

    RegisterSmsEventHandler(RegisterFragment frag) {
        fragment = frag;
    }

    @Override
    public void afterEvent(final int event, final int result, final Object data) {
        // Event 3 goes to onSubmitFinished and event 2 to onCodeSent; all other events are
        // ignored.
        if(event == 3) {
            fragment.onSubmitFinished(result, data);
        }else if (event == 2) {
            fragment.onCodeSent(result, data);
        }
    }


}
