/*
 * Image loading progress listener for Universal Image Loader. Its update method is empty, so
 * progress reports reach nothing.
 */
package com.draroren.yishenghuo.ui.view;

import android.view.View;

/**
 * Progress updates are received and dropped, and nothing is drawn.
 */
class SecondaryImageProgressListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener {
    final BaseFragment fragment;

    SecondaryImageProgressListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
    }
}
