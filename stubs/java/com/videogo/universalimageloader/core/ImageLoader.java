// Stand-in for the EZ (videogo) SDK's bundled image loader: the app's Universal Image Loader (com.nostra13)
// does the loading; this class passes its events on to the videogo listeners.
package com.videogo.universalimageloader.core;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.videogo.universalimageloader.core.assist.FailReason;
import com.videogo.universalimageloader.core.listener.ImageLoadingListener;
import com.videogo.universalimageloader.core.listener.ImageLoadingProgressListener;

public class ImageLoader {

	private static final ImageLoader instance = new ImageLoader();

	public static ImageLoader getInstance() {
		return instance;
	}

	public void displayImage(String uri, ImageView imageView, int defaultImage, final ImageLoadingListener listener,
			final ImageLoadingProgressListener progressListener) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultImage)
				.showImageForEmptyUri(defaultImage).showImageOnFail(defaultImage).build();
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, imageView, options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						listener.onLoadingStarted(imageUri, view);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						listener.onLoadingCancelled(imageUri, view);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						listener.onLoadingComplete(imageUri, view, loadedImage);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							com.nostra13.universalimageloader.core.assist.FailReason failReason) {
						// The load's failure cause is not passed on: the videogo listener always
						// gets a new FailReason whose getCause() is null, whereas Universal Image
						// Loader hands its listener a FailReason that carries the failure's type
						// and cause.
						listener.onLoadingFailed(imageUri, view, new FailReason(null));
					}
				}, new com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri, View view, int current, int total) {
						if (total > 0) {
							progressListener.onProgressUpdate(imageUri, view, current, total);
						}
					}
				});
	}
}
