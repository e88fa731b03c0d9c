/*
 * Volley success callback for both request types. It parses the body as JSON, lets the requester
 * check the status and build its result, then reports success or failure.
 */
package com.draroren.yishenghuo.core.http;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.draroren.yishenghuo.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class StringResponseListener implements Response.Listener {
	
	final NetworkRequestHelper requester;
	
	StringResponseListener(NetworkRequestHelper requester){
		this.requester = requester;
	}

	
	/**
	 * Parses the response, checks its status and reports success or error.
	 * @param response
	 */

	public void onStringResponse( String response) {
		LogUtils.info(requester.logTag, "result" + response.toString());

			try{

				JSONObject jsonResult = new JSONObject(response);
				if(requester.checkStatus(jsonResult)){
					Object result = requester.parseResponse(jsonResult);

					// Dismissed before onSuccess so that callback runs with the dialog closed. On
					// the error paths onError runs first, and the finally block dismisses the
					// dialog afterwards.
					if (requester.progressDialog != null && requester.progressDialog.isShowing())
						requester.progressDialog.dismiss();
					requester.onSuccess(result);
				}
			
		
			} catch (VolleyError e){

				e.printStackTrace();
				requester.lastError = e;
				requester.onError(e);
			} catch (JSONException e) {

				e.printStackTrace();
				// Covers a body that is not JSON and a reply missing the fields checkStatus reads.
				requester.lastError = new VolleyError("JSON数据格式错误");
				requester.onError(requester.lastError);
			}finally {

				if (requester.progressDialog != null && requester.progressDialog.isShowing())
					requester.progressDialog.dismiss();
			}

	}

	@Override
	public void onResponse(Object response) {
		onStringResponse((String)response);
	}
	
}
