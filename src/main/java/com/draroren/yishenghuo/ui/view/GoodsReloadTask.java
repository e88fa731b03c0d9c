/*
 * Runnable wrapper around GoodsFragment.loadPage, so a page load can be passed wherever a Runnable
 * is expected.
 */
package com.draroren.yishenghuo.ui.view;

class GoodsReloadTask implements Runnable {
    final GoodsFragment fragment;

    GoodsReloadTask(GoodsFragment goodsFragment) {
        fragment = goodsFragment;
    }

    @Override
    public void run() {
        // Reloads the mall page when posted.
        fragment.loadPage();
    }
}
