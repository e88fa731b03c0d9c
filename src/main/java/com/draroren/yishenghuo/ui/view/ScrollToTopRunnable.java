/*
 * Runnable that moves WaitingOrdersFragment's scrollView to offset (0, 0), showing its top,
 * whenever run.
 */
package com.draroren.yishenghuo.ui.view;

class ScrollToTopRunnable implements Runnable {

    final WaitingOrdersFragment fragment;

    ScrollToTopRunnable(WaitingOrdersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.scrollView.scrollTo(0, 0);
    }
}
