/*
 * SMS SDK event handler that forwards results to ForgetPSWFragment: event 3 goes to afterSubmit,
 * event 2 goes to afterGetCode, and any other event is ignored.
 */
package com.draroren.yishenghuo.ui.view;

import cn.smssdk.EventHandler;

class SmsEventHandler extends EventHandler {
    final ForgetPSWFragment fragment;

    SmsEventHandler(ForgetPSWFragment forgetPSWFragment) {
        super();
        fragment = forgetPSWFragment;
    }

    @Override
    public void afterEvent(int event, int result, Object data) {
        if (event == 3) {
            // 提交验证码后的结果处理
            fragment.afterSubmit(result, data);

        } else if (event == 2) {
            // 获取验证码的结果处理
            fragment.afterGetCode(result, data);
        }

    }
}
