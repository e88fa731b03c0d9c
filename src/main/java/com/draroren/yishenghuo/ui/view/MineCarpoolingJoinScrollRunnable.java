/*
 * Runnable that scrolls MineCarpoolingJoinDetailFragment's scrollView back to its top-left corner,
 * position (0, 0), when it runs.
 */
package com.draroren.yishenghuo.ui.view;

/**
 * 滚动到顶部
 */
class MineCarpoolingJoinScrollRunnable implements Runnable {
    final MineCarpoolingJoinDetailFragment fragment;

    MineCarpoolingJoinScrollRunnable(MineCarpoolingJoinDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.scrollView.scrollTo(0, 0);
    }
}
