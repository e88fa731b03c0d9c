/*
 * Runnable bound to a VerificationPhoneFragment whose run returns without reading or changing any
 * state.
 */
package com.draroren.yishenghuo.ui.view;

class VerificationPlaceholderTask implements Runnable {

    final VerificationPhoneFragment fragment;

    VerificationPlaceholderTask(VerificationPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
    }
}
