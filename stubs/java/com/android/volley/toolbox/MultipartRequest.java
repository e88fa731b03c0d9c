// Stand-in for the app's Volley build: the multipart upload. The body is multipart/form-data: each
// entry of getParams() as a text field, then each local file path of getFilePaths() as a file part named
// "file0", "file1", ... The reply text (a String) goes to the Listener.
package com.android.volley.toolbox;

import com.android.volley.Request;
import com.android.volley.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MultipartRequest extends Request {

	private final Response.Listener listener;
	private final String boundary = "----VolleyBoundary" + System.nanoTime();

	public MultipartRequest(int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.listener = listener;
	}

	/** Local paths of the files to upload. */
	public List getFilePaths() {
		return null;
	}

	/** Text fields. */
	public Map getParams() {
		return null;
	}

	@Override
	protected String getBodyContentType() {
		return "multipart/form-data; boundary=" + boundary;
	}

	@Override
	protected byte[] getBody() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Map params = getParams();
		if (params != null) {
			for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
						+ entry.getValue() + "\r\n");
			}
		}
		List files = getFilePaths();
		if (files != null) {
			for (int n = 0; n < files.size(); n++) {
				File file = new File(String.valueOf(files.get(n)));
				String type = URLConnection.guessContentTypeFromName(file.getName());
				write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file" + n + "\"; filename=\""
						+ file.getName() + "\"\r\nContent-Type: " + (type != null ? type : "application/octet-stream") + "\r\n\r\n");
				InputStream in = new FileInputStream(file);
				try {
					byte[] buffer = new byte[8192];
					int count;
					while ((count = in.read(buffer)) != -1) {
						out.write(buffer, 0, count);
					}
				} finally {
					in.close();
				}
				write(out, "\r\n");
			}
		}
		write(out, "--" + boundary + "--\r\n");
		return out.toByteArray();
	}

	private static void write(ByteArrayOutputStream out, String text) throws IOException {
		out.write(text.getBytes("UTF-8"));
	}

	@Override
	protected void deliverResponse(String response) {
		if (listener != null) {
			listener.onResponse(response);
		}
	}
}
