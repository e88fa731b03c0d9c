/*
 * View click listener that finishes the activity hosting ImageDetailFragment, which closes the
 * image viewer screen.
 */
package com.draroren.yishenghuo.ui.view;

import android.view.View;

/**
 * 关闭按钮被点击
 */
class ImageDetailCloseClickListener implements View.OnClickListener {
    final ImageDetailFragment fragment;

    ImageDetailCloseClickListener(ImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.activity.finish();
    }
}
