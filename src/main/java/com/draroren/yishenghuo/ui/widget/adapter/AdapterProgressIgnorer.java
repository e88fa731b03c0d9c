/*
 * Progress callback passed with loadImageAlt requests. Its body is empty, so progress updates for
 * those loads are dropped.
 */
package com.draroren.yishenghuo.ui.widget.adapter;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

class AdapterProgressIgnorer implements ImageLoadingProgressListener {

	final ImageListAdapter adapter;

	AdapterProgressIgnorer(ImageListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onProgressUpdate(String imageUri, View view, int current,
                  int total) {
	}

}
