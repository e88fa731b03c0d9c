// Stand-in for the app's Volley build: creates the request queue.
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

public class Volley {

	public static RequestQueue newRequestQueue(Context context) {
		// No disk cache and no start() here; Volley's newRequestQueue builds a cached queue and
		// starts it.
		return new RequestQueue();
	}
}
