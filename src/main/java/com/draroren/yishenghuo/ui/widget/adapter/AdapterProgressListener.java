/*
 * Progress callback that loadImage passes to the image loader with each request. onProgressUpdate
 * does nothing, so download progress is received and discarded.
 */
package com.draroren.yishenghuo.ui.widget.adapter;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

class AdapterProgressListener implements ImageLoadingProgressListener {

	final ImageListAdapter adapter;

	AdapterProgressListener(ImageListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onProgressUpdate(String imageUri, View view, int current,
                  int total) {
	}
}
