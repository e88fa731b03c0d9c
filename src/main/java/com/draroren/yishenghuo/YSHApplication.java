/*
 * Keeps the running Application in a static field and sets up the image loader once at start. It
 * owns one Volley request queue, built on first use. Requests are tagged when queued, so
 * cancelPendingRequests can drop every request with that tag.
 */
package com.draroren.yishenghuo;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class YSHApplication extends Application {

	private static YSHApplication instance;
	private RequestQueue requestQueue;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static YSHApplication getInstance() {
		return instance;
	}

	public RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return requestQueue;
	}

	public void addToRequestQueue(Request request, String tag) {
		request.setTag(tag);
		getRequestQueue().add(request);
	}

	public void cancelPendingRequests(String tag) {
		// Skips the call when nothing was ever queued, rather than building a queue only to
		// cancel.
		if (requestQueue != null) {
			requestQueue.cancelAll(tag);
		}
	}
}
