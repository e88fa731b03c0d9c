package com.draroren.yishenghuo.ui.widget.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.videogo.universalimageloader.core.assist.FailReason;
import com.videogo.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Drives a NotifierAdapter row's progress bar. Loading start resets it to 0 and shows it.
 * Cancelled, complete and failed all hide it again once the load ends.
 */
class ItemImageLoadingListener implements ImageLoadingListener {
    final NotifierAdapter adapter;
    final NotifierAdapter.ViewHolder holder;

    ItemImageLoadingListener(NotifierAdapter adapter, NotifierAdapter.ViewHolder paramViewHolder) {
        this.adapter = adapter;
        this.holder = paramViewHolder;
    }

    @Override
    public void onLoadingCancelled(String paramString, View paramView) {
        this.holder.progressBar.setVisibility(8);
    }

    @Override
    public void onLoadingComplete(String paramString, View paramView, Bitmap paramBitmap) {
        this.holder.progressBar.setVisibility(8);
    }

    @Override
    public void onLoadingFailed(String paramString, View paramView, FailReason paramFailReason) {
        this.holder.progressBar.setVisibility(8);
    }

    @Override
    public void onLoadingStarted(String paramString, View paramView) {
        this.holder.progressBar.setProgress(0);
        this.holder.progressBar.setVisibility(0);
    }
}
