/*
 * Turns image loading progress into a percentage on the row's progress bar. Multiplying before the
 * integer division keeps precision: current 50 of total 200 gives 5000 / 200 = 25, whereas
 * dividing 50 / 200 first would give 0.
 */
package com.draroren.yishenghuo.ui.widget.adapter;

import android.view.View;

import com.videogo.universalimageloader.core.listener.ImageLoadingProgressListener;

class ItemImageProgressListener implements ImageLoadingProgressListener {
    final NotifierAdapter adapter;
    final NotifierAdapter.ViewHolder holder;

    ItemImageProgressListener(NotifierAdapter adapter, NotifierAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
        this.holder.progressBar.setProgress(100 * current / total);
    }
}
