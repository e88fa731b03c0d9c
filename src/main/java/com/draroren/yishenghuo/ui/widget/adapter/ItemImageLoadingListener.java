/*
 * Drives the per-row progress bar of a NotifierAdapter.ViewHolder during image loading. The start
 * of a load resets the bar to 0 and shows it, while completion, failure and cancellation all hide
 * it again. ItemImageProgressListener writes the percentage into a holder's bar between these
 * events.
 */
package com.draroren.yishenghuo.ui.widget.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.videogo.universalimageloader.core.assist.FailReason;
import com.videogo.universalimageloader.core.listener.ImageLoadingListener;

class ItemImageLoadingListener implements ImageLoadingListener {
    final NotifierAdapter adapter;
    final NotifierAdapter.ViewHolder holder;

    ItemImageLoadingListener(NotifierAdapter adapter, NotifierAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        this.holder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        this.holder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        this.holder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        this.holder.progressBar.setProgress(0);
        this.holder.progressBar.setVisibility(View.VISIBLE);
    }
}
