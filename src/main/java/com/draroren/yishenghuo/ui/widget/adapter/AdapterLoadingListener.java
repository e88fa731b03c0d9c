/*
 * Image-loading callbacks that loadImageAlt attaches to each request made with the alternate
 * display options. Every override defers to SimpleImageLoadingListener without adding work, so
 * loads behave as with the library default.
 */
package com.draroren.yishenghuo.ui.widget.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class AdapterLoadingListener extends SimpleImageLoadingListener {

	final ImageListAdapter adapter;

	/**
	 * A new instance is created for each loadImageAlt call and is tied to the adapter that issued
	 * the request.
	 */
	AdapterLoadingListener(ImageListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		super.onLoadingStarted(imageUri, view);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason reason) {
		super.onLoadingFailed(imageUri, view, reason);		
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		super.onLoadingComplete(imageUri, view, loadedImage);		
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		super.onLoadingCancelled(imageUri, view);		
	}
	
}
