/*
 * Volley error callback for a NetworkRequestHelper. It logs the failure, dismisses the helper's
 * loading dialog, records the error and hands it to the helper's onError.
 */
package com.draroren.yishenghuo.core.http;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.draroren.yishenghuo.utils.LogUtils;

class ErrorResponseListener implements Response.ErrorListener{
    final NetworkRequestHelper requester;
	ErrorResponseListener(NetworkRequestHelper requester){
		this.requester = requester;
	}

	/**
     * Reports a failed request to the requester.
     * @param error
     */
    @Override
    public void onErrorResponse(VolleyError error) {
    	error.printStackTrace();
    	if(error != null && error.networkResponse != null){
    		String result = new String(error.networkResponse.data);
    		LogUtils.info(requester.logTag, " error " + result);
    	}
    	 
		if (requester.progressDialog != null && requester.progressDialog.isShowing()) 
			requester.progressDialog.dismiss();
		
		// Wrapped in a new VolleyError, so lastError and the value passed to onError are the same
		// object.
		requester.lastError =  new VolleyError(error);
		
		requester.onError(requester.lastError);
       
    }
}
