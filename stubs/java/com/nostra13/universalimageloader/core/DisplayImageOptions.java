// Stand-in for the app's Universal Image Loader build (obfuscated names): display options. Builder
// setters: a(int) image while loading, b(int) image for an empty uri, c(int) image on failure;
// a(boolean) cache in memory, b(boolean) cache on disk, c(boolean) consider EXIF (the last two are kept).
package com.nostra13.universalimageloader.core;

import android.graphics.Bitmap;

public final class DisplayImageOptions {

	final int imageOnLoading;
	final int imageForEmptyUri;
	final int imageOnFail;
	final boolean cacheInMemory;
	final boolean cacheOnDisk;
	final boolean considerExif;
	final Bitmap.Config bitmapConfig;

	private DisplayImageOptions(Builder builder) {
		imageOnLoading = builder.imageOnLoading;
		imageForEmptyUri = builder.imageForEmptyUri;
		imageOnFail = builder.imageOnFail;
		cacheInMemory = builder.cacheInMemory;
		cacheOnDisk = builder.cacheOnDisk;
		considerExif = builder.considerExif;
		bitmapConfig = builder.bitmapConfig;
	}

	public static class Builder {
		private int imageOnLoading;
		private int imageForEmptyUri;
		private int imageOnFail;
		private boolean cacheInMemory;
		private boolean cacheOnDisk;
		private boolean considerExif;
		private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

		public Builder a(int imageRes) {
			imageOnLoading = imageRes;
			return this;
		}

		public Builder b(int imageRes) {
			imageForEmptyUri = imageRes;
			return this;
		}

		public Builder c(int imageRes) {
			imageOnFail = imageRes;
			return this;
		}

		public Builder a(boolean cacheInMemory) {
			this.cacheInMemory = cacheInMemory;
			return this;
		}

		public Builder b(boolean cacheOnDisk) {
			this.cacheOnDisk = cacheOnDisk;
			return this;
		}

		public Builder c(boolean considerExif) {
			this.considerExif = considerExif;
			return this;
		}

		public Builder bitmapConfig(Bitmap.Config bitmapConfig) {
			this.bitmapConfig = bitmapConfig;
			return this;
		}

		public DisplayImageOptions build() {
			return new DisplayImageOptions(this);
		}
	}
}
