// Stand-in for the app's Volley build: the base of every request. RequestQueue sends
// it with HttpURLConnection on a worker thread and hands the reply to deliverResponse/deliverError on the
// main looper, unless the request was cancelled first.
package com.android.volley;

import java.io.IOException;

public abstract class Request {

	/**
	 * Only GET and POST are defined here; Volley's Request.Method also has PUT, DELETE and others,
	 * with GET and POST as 0 and 1.
	 */
	public interface Method {
		int GET = 0;
		int POST = 1;
	}

	private final int method;
	private final String url;
	private final Response.ErrorListener errorListener;
	private Object tag;
	private volatile boolean canceled;

	public Request(int method, String url, Response.ErrorListener errorListener) {
		this.method = method;
		this.url = url;
		this.errorListener = errorListener;
	}

	public Request setTag(Object tag) {
		this.tag = tag;
		return this;
	}

	public Object getTag() {
		return tag;
	}

	public String getUrl() {
		return url;
	}

	public int getMethod() {
		return method;
	}

	public void cancel() {
		canceled = true;
	}

	public boolean isCanceled() {
		return canceled;
	}

	/** Content type of the POST body. */
	protected abstract String getBodyContentType();

	/** POST body; called on the worker thread. */
	protected abstract byte[] getBody() throws IOException, AuthFailureError;

	protected abstract void deliverResponse(String response);

	protected void deliverError(VolleyError error) {
		if (errorListener != null) {
			errorListener.onErrorResponse(error);
		}
	}
}
