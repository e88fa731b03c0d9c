// Stand-in for the app's Universal Image Loader build (obfuscated names): the image loader. It sets itself
// up on the first getInstance(). displayImage loads http(s) URLs (HttpURLConnection) and local files (plain
// paths or "file://" URIs) on worker threads, decodes them with BitmapFactory (scaled down to about the
// view's or the screen's size, in the options' Bitmap.Config), and on the main looper sets the bitmap on
// the ImageView and calls the listeners. It shows the loading / empty-uri / failure images the options
// name, and keeps decoded bitmaps in a small memory cache when the options ask for memory caching.
package com.nostra13.universalimageloader.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.e;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ImageLoader {

	private static final int MEMORY_CACHE_SIZE = 32;
	private static ImageLoader instance;

	private final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "image-loader");
			t.setDaemon(true);
			return t;
		}
	});
	/** The uri each view waits for (main thread only); a later displayImage on the view cancels the earlier load. */
	private final Map<ImageView, String> targets = new WeakHashMap<ImageView, String>();
	private final Map<String, Bitmap> memoryCache = new LinkedHashMap<String, Bitmap>(16, 0.75f, true) {
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
			return size() > MEMORY_CACHE_SIZE;
		}
	};

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public void displayImage(final String uri, final ImageView imageView, DisplayImageOptions options,
			final SimpleImageLoadingListener listener, final e progressListener) {
		final DisplayImageOptions opts = options != null ? options : new DisplayImageOptions.Builder().build();
		targets.put(imageView, uri);
		if (listener != null) {
			listener.a(uri, imageView);
		}
		if (uri == null || uri.length() == 0) {
			targets.remove(imageView);
			setImage(imageView, opts.imageForEmptyUri);
			if (listener != null) {
				listener.a(uri, imageView, (Bitmap) null);
			}
			return;
		}
		Bitmap cached = opts.cacheInMemory ? memoryCache.get(uri) : null;
		if (cached != null) {
			targets.remove(imageView);
			imageView.setImageBitmap(cached);
			if (listener != null) {
				listener.a(uri, imageView, cached);
			}
			return;
		}
		if (opts.imageOnLoading != 0) {
			imageView.setImageResource(opts.imageOnLoading);
		}
		final int maxWidth = Math.max(1, imageView.getWidth() > 0 ? imageView.getWidth()
				: imageView.getResources().getDisplayMetrics().widthPixels);
		final int maxHeight = Math.max(1, imageView.getHeight() > 0 ? imageView.getHeight()
				: imageView.getResources().getDisplayMetrics().heightPixels);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				Throwable failure = null;
				try {
					bitmap = decode(read(uri, imageView, progressListener), maxWidth, maxHeight, opts.bitmapConfig);
					if (bitmap == null) {
						failure = new IOException("Image can't be decoded: " + uri);
					}
				} catch (IOException ex) {
					failure = ex;
				} catch (OutOfMemoryError ex) {
					failure = ex;
				}
				final Bitmap loaded = bitmap;
				final Throwable cause = failure;
				onMain(new Runnable() {
					@Override
					public void run() {
						if (!uri.equals(targets.get(imageView))) {
							if (listener != null) {
								listener.b(uri, imageView);
							}
							return;
						}
						targets.remove(imageView);
						if (loaded != null) {
							if (opts.cacheInMemory) {
								memoryCache.put(uri, loaded);
							}
							imageView.setImageBitmap(loaded);
							if (listener != null) {
								listener.a(uri, imageView, loaded);
							}
						} else {
							setImage(imageView, opts.imageOnFail);
							if (listener != null) {
								listener.a(uri, imageView, new FailReason(cause));
							}
						}
					}
				});
			}
		});
	}

	private static void setImage(ImageView imageView, int imageRes) {
		if (imageRes != 0) {
			imageView.setImageResource(imageRes);
		} else {
			imageView.setImageDrawable(null);
		}
	}

	private static void onMain(Runnable task) {
		new Handler(Looper.getMainLooper()).post(task);
	}

	private static byte[] read(final String uri, final View view, final e progressListener) throws IOException {
		InputStream in;
		int total;
		HttpURLConnection conn = null;
		if (uri.startsWith("http://") || uri.startsWith("https://")) {
			conn = (HttpURLConnection) new URL(uri).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			int status = conn.getResponseCode();
			if (status < 200 || status >= 300) {
				conn.disconnect();
				throw new IOException("HTTP " + status + ": " + uri);
			}
			in = conn.getInputStream();
			total = conn.getContentLength();
		} else {
			File file = new File(uri.startsWith("file://") ? Uri.parse(uri).getPath() : uri);
			in = new FileInputStream(file);
			total = (int) file.length();
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[32 * 1024];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				if (progressListener != null) {
					final int current = out.size();
					final int size = total;
					onMain(new Runnable() {
						@Override
						public void run() {
							progressListener.a(uri, view, current, size);
						}
					});
				}
			}
			return out.toByteArray();
		} finally {
			in.close();
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static Bitmap decode(byte[] data, int maxWidth, int maxHeight, Bitmap.Config config) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
		int sample = 1;
		while (bounds.outWidth / (sample * 2) >= maxWidth && bounds.outHeight / (sample * 2) >= maxHeight) {
			sample *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		options.inPreferredConfig = config;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
