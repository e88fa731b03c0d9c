package com.draroren.yishenghuo.ui.view;

/**
 * Runnable holding a ForgetPSWFragment whose run method does nothing when executed.
 */
class ForgetPswNoopTask implements Runnable {
    final ForgetPSWFragment fragment;

    ForgetPswNoopTask(ForgetPSWFragment forgetPSWFragment) {
        fragment = forgetPSWFragment;
    }

    @Override
    public void run() {
    }
}
