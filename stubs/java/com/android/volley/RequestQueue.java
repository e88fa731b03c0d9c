// Stand-in for the app's Volley build: the request queue. Each request is sent with
// HttpURLConnection on a worker thread; the reply body (UTF-8) or the error is delivered on the main
// looper. A non-2xx status gives a VolleyError whose networkResponse holds the body. A request cancelled
// (cancel() / cancelAll(tag)) before delivery delivers nothing.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class RequestQueue {

	private final Set<Request> pending = new HashSet<Request>();
	private final ExecutorService executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "volley-network");
			t.setDaemon(true);
			return t;
		}
	});

	public Request add(final Request request) {
		synchronized (pending) {
			pending.add(request);
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				perform(request);
			}
		});
		return request;
	}

	public void cancelAll(Object tag) {
		synchronized (pending) {
			for (Request request : pending) {
				// A null tag cancels nothing here, unlike Volley's cancelAll, which throws
				// IllegalArgumentException for a null tag.
				if (tag != null && tag.equals(request.getTag())) {
					request.cancel();
				}
			}
		}
	}

	private void perform(final Request request) {
		String body = null;
		VolleyError error = null;
		if (!request.isCanceled()) {
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(30000);
				// No response cache is kept here, unlike Volley, which caches GET replies by
				// default.
				conn.setUseCaches(false);
				if (request.getMethod() == Request.Method.GET) {
					conn.setRequestMethod("GET");
				} else {
					byte[] data = request.getBody();
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", request.getBodyContentType());
					conn.setFixedLengthStreamingMode(data.length);
					OutputStream out = conn.getOutputStream();
					out.write(data);
					out.close();
				}
				int status = conn.getResponseCode();
				byte[] reply = readAll(status < 400 ? conn.getInputStream() : conn.getErrorStream());
				if (status >= 200 && status < 300) {
					// The body is decoded as UTF-8 whatever charset the reply names, unlike
					// Volley's StringRequest, which takes the charset from the Content-Type
					// header.
					body = new String(reply, "UTF-8");
				} else {
					error = new VolleyError("HTTP " + status);
					error.networkResponse = new NetworkResponse(status, reply);
				}
			} catch (VolleyError e) {
				error = e;
			} catch (IOException e) {
				error = new VolleyError(e);
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		final String response = body;
		final VolleyError failure = error;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				synchronized (pending) {
					pending.remove(request);
				}
				if (request.isCanceled()) {
					return;
				}
				if (failure == null) {
					request.deliverResponse(response);
				} else {
					request.deliverError(failure);
				}
			}
		});
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
		}
		return out.toByteArray();
	}
}
