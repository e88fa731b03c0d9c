// Stand-in for the app's Volley build: the string request. Its body is the map from getParams()
// form-encoded in UTF-8 (application/x-www-form-urlencoded); the reply text (a String) goes to the Listener.
package com.android.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public class StringRequest extends Request {

	private final Response.Listener listener;

	public StringRequest(int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.listener = listener;
	}

	/** Form parameters of the body. */
	protected Map getParams() throws AuthFailureError {
		return null;
	}

	@Override
	protected String getBodyContentType() {
		return "application/x-www-form-urlencoded; charset=UTF-8";
	}

	@Override
	protected byte[] getBody() throws IOException, AuthFailureError {
		Map params = getParams();
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			}
		}
		// With no params this stub still returns an empty body, where Volley's Request.getBody
		// returns null.
		return sb.toString().getBytes("UTF-8");
	}

	@Override
	protected void deliverResponse(String response) {
		if (listener != null) {
			listener.onResponse(response);
		}
	}
}
