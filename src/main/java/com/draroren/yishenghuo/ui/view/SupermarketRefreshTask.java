package com.draroren.yishenghuo.ui.view;

/**
 * Re-runs the fragment's view setup when this task is run or posted.
 */
class SupermarketRefreshTask implements Runnable {
    final PropertySupermarketItemFragment fragment;

    SupermarketRefreshTask(PropertySupermarketItemFragment frag) {
        fragment = frag;
    }

    @Override
    public void run() {
        fragment.loadPage();
    }
}
