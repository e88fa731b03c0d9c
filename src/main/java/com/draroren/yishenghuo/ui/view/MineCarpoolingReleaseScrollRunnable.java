/*
 * Runnable that scrolls MineCarpoolingReleaseDetailFragment's scrollView back to its top-left
 * corner, position (0, 0), when it runs.
 */
package com.draroren.yishenghuo.ui.view;

/**
 * 滚动到顶部
 */
class MineCarpoolingReleaseScrollRunnable implements Runnable {
    final MineCarpoolingReleaseDetailFragment fragment;

    MineCarpoolingReleaseScrollRunnable(MineCarpoolingReleaseDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.scrollView.scrollTo(0, 0);
    }
}
