// Stand-in for the app's Volley build: the reply callbacks (raw, non-generic; the
// string requests hand a String to onResponse).
package com.android.volley;

public class Response {

	public interface Listener {
		void onResponse(Object response);
	}

	public interface ErrorListener {
		void onErrorResponse(VolleyError error);
	}
}
