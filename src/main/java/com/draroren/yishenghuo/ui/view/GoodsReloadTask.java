package com.draroren.yishenghuo.ui.view;

class GoodsReloadTask implements Runnable {
    final GoodsFragment fragment;

    GoodsReloadTask(GoodsFragment goodsFragment) {
        fragment = goodsFragment;
    }

    @Override
    public void run() {
        // Re-runs the fragment's view setup when posted.
        fragment.initViews();
    }
}
