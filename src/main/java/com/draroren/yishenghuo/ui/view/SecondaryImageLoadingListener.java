package com.draroren.yishenghuo.ui.view;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/**
 * Every override only forwards to SimpleImageLoadingListener, so loading callbacks behave exactly
 * as in the superclass.
 */
class SecondaryImageLoadingListener extends SimpleImageLoadingListener {
    final BaseFragment fragment;

    SecondaryImageLoadingListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(String imageUri, View view, com.nostra13.universalimageloader.core.assist.b reason) {
        super.a(imageUri, view, reason);
    }

    @Override
    public void b(String imageUri, View view) {
        super.b(imageUri, view);
    }

    @Override
    public void a(String imageUri, View view, Bitmap bitmap) {
        super.a(imageUri, view, bitmap);
    }

    @Override
    public void a(String imageUri, View view) {
        super.a(imageUri, view);
    }
}
