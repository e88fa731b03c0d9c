/*
 * Image loading callback whose four overrides pass each event straight to
 * SimpleImageLoadingListener. A failure, cancellation, completion or start therefore has only the
 * library's default effect. To change how an event is handled, add code to that override; the
 * fragment reference is kept for that purpose.
 */
package com.draroren.yishenghuo.ui.view;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class SecondaryImageLoadingListener extends SimpleImageLoadingListener {
    final BaseFragment fragment;

    SecondaryImageLoadingListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason reason) {
        super.onLoadingFailed(imageUri, view, reason);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        super.onLoadingCancelled(imageUri, view);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        super.onLoadingComplete(imageUri, view, bitmap);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        super.onLoadingStarted(imageUri, view);
    }
}
