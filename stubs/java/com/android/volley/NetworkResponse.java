// Stand-in for the app's Volley build: status and body of a failed HTTP reply.
package com.android.volley;

public class NetworkResponse {

	public final int statusCode;
	public final byte[] data;

	public NetworkResponse(int statusCode, byte[] data) {
		this.statusCode = statusCode;
		this.data = data;
	}
}
