package com.draroren.yishenghuo.ui.widget.adapter;

import android.view.View;

import com.videogo.universalimageloader.core.listener.ImageLoadingProgressListener;

class ItemImageProgressListener implements ImageLoadingProgressListener {
    final NotifierAdapter adapter;
    final NotifierAdapter.ViewHolder holder;

    ItemImageProgressListener(NotifierAdapter adapter, NotifierAdapter.ViewHolder paramViewHolder) {
        this.adapter = adapter;
        this.holder = paramViewHolder;
    }

    @Override
    public void onProgressUpdate(String paramString, View paramView, int paramInt1, int paramInt2) {
        // Converts the loaded size to a percentage with integer division, e.g. 512 of 2048 gives
        // 25.
        this.holder.progressBar.setProgress(100 * paramInt1 / paramInt2);
    }
}
