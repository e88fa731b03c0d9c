/*
 * Runnable that calls WebInfoFragment.initViews when run, leaving the timing of view setup to
 * whoever schedules it.
 */
package com.draroren.yishenghuo.ui.view;

class WebInfoLoadRunnable implements Runnable {

    final WebInfoFragment fragment;

    WebInfoLoadRunnable(WebInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.initViews();
    }
}
