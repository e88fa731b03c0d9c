// Stand-in for the app's Universal Image Loader build (obfuscated names): the loading listener.
// ImageLoader calls a(uri, view) when a load starts, b(uri, view) when it is cancelled (the view was given
// another uri), a(uri, view, Bitmap) when complete and a(uri, view, b) on failure; the last two forward to
// onLoadingComplete / onLoadingFailed, so overrides of either name are reached.
package com.nostra13.universalimageloader.core.assist;

import android.graphics.Bitmap;
import android.view.View;

public class SimpleImageLoadingListener {

	public void a(String imageUri, View view) {
	}

	public void b(String imageUri, View view) {
	}

	public void a(String imageUri, View view, Bitmap loadedImage) {
		onLoadingComplete(imageUri, view, loadedImage);
	}

	public void a(String imageUri, View view, b failReason) {
		onLoadingFailed(imageUri, view, (FailReason) failReason);
	}

	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	}

	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}
}
