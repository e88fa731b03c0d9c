/*
 * Receives download progress for images as current and total counts, and ignores every update.
 */
package com.draroren.yishenghuo.ui.view;

import android.view.View;

class ImageProgressListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener {
    final BaseFragment fragment;

    ImageProgressListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
    }
}
