package com.draroren.yishenghuo.ui.view;

import android.view.View;

/**
 * Progress updates are received and dropped, and nothing is drawn.
 */
class SecondaryImageProgressListener implements com.nostra13.universalimageloader.core.assist.e {
    final BaseFragment fragment;

    SecondaryImageProgressListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(String imageUri, View view, int current, int total) {
    }
}
