// Stand-in for the app's Volley build: the request error. The app's build added the
// (int) and (int, String) constructors and the static a(Activity), which postJson calls before sending.
package com.android.volley;

import android.app.Activity;

public class VolleyError extends Exception {

	public NetworkResponse networkResponse;
	public final int code;

	public VolleyError() {
		this.code = 0;
	}

	public VolleyError(String message) {
		super(message);
		this.code = 0;
	}

	public VolleyError(int code, String info) {
		super(info);
		this.code = code;
	}

	public VolleyError(int code) {
		this.code = code;
	}

	public VolleyError(Throwable cause) {
		super(cause);
		this.code = 0;
	}

	/** Tells whether there is an activity to report to; the app ignores the answer. */
	public static boolean a(Activity activity) {
		return activity != null;
	}
}
