package com.draroren.yishenghuo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/** Shows local image files as thumbnails. */
public class ImageLoaderHelper {

	private static ImageLoaderHelper instance;

	public static synchronized ImageLoaderHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoaderHelper();
		}
		return instance;
	}

	/** The placeholder stays when the file cannot be decoded; a missing file throws. */
	public void displayImage(ImageView imageView, String path, int placeholderRes, int width, int height) throws IOException {
		imageView.setImageResource(placeholderRes);
		File file = new File(path);
		if (!file.isFile()) {
			throw new FileNotFoundException(path);
		}
		Bitmap bitmap = BitMapUtil.decodeSampledBitmap(file, width, height);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
