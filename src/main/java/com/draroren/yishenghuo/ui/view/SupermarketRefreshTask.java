package com.draroren.yishenghuo.ui.view;

/**
 * Reloads the fragment's page when this task is run or posted.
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
