// Stand-in for the app's Volley build: error a request may throw while building its
// parameters; it reaches the ErrorListener.
package com.android.volley;

public class AuthFailureError extends VolleyError {

	public AuthFailureError() {
	}

	public AuthFailureError(String message) {
		super(message);
	}
}
