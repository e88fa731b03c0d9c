/*
 * Volley success callback that casts the response to a JSONObject and only logs it; nothing
 * reaches the requester's parse or success methods.
 */
package com.draroren.yishenghuo.core.http;

import com.android.volley.Response;
import com.draroren.yishenghuo.utils.LogUtils;

import org.json.JSONObject;

class JsonResponseListener implements Response.Listener{
    final NetworkRequestHelper requester;

    JsonResponseListener(NetworkRequestHelper requester) {
        this.requester = requester;
    }
		/**
		 * Called when a response is received for json object.
		 * @param response
		 */
    public void onJsonResponse(JSONObject response) {
    	LogUtils.info(requester.logTag, " on response json" + response.toString());
    }

    @Override
    public void onResponse(Object response) {
        // A response that is not a JSONObject throws ClassCastException here.
        onJsonResponse( (JSONObject) response);
    }
}
