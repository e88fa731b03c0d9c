package com.draroren.yishenghuo.ui.view;

import android.view.View;

/**
 * Progress updates are received and dropped, and nothing is drawn.
 */
class ImageLoadingProgressListener2 implements com.nostra13.universalimageloader.core.assist.e {
    final BaseFragment fragment;

    ImageLoadingProgressListener2(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(String imageUri, View view, int current, int total) {
    }
}
