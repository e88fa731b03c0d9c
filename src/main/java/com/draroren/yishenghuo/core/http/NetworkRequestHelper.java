/*
 * Base for a POST request to the server. A subclass supplies parseResponse, onSuccess and onError,
 * then calls postJson or postJsonList. Each post checks connectivity, may show a loading dialog,
 * and queues a MapParamsRequest or ListParamsRequest on the application's request queue under a
 * tag. Replies go through the shared StringResponseListener, which runs checkStatus, then
 * parseResponse, then onSuccess. Failures at any stage, and Volley errors, end in onError with
 * lastError set, and cancelling the dialog cancels pending requests under both tags.
 */
package com.draroren.yishenghuo.core.http;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.draroren.yishenghuo.YSHApplication;
import com.draroren.yishenghuo.core.entity.VersionEntity;
import com.draroren.yishenghuo.ui.widget.LoadingDialog;
import com.draroren.yishenghuo.utils.LogUtils;
import com.draroren.yishenghuo.utils.StringUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NetworkRequestHelper implements android.content.DialogInterface.OnCancelListener {
	
	String jsonRequestTag = "json_obj_req";
	String fileRequestTag = "file_obj_req";
	protected Activity activity;
	static final String logTag = NetworkRequestHelper.class.getSimpleName();
	protected LoadingDialog progressDialog;
	
	
	/**
	 * Last failure seen by either listener; it is the same object passed to onError and is not
	 * reset when a new request starts.
	 */
	protected VolleyError lastError = null;
	protected boolean cancelable = true;
	protected boolean isLoading = false;
	protected boolean showDialog = false;
	protected String message;
	protected boolean forceRefresh;
	protected boolean silent;
	/**
	 * These listener objects are created once per helper and reused for each request it sends.
	 */
	Response.Listener jsonListener = new JsonResponseListener(this);
	Response.Listener stringListener = new StringResponseListener(this);
	Response.ErrorListener errorListener = new ErrorResponseListener(this);
	/**
	 * Leaves showDialog false, so requests from this helper run without a loading dialog.
	 */
	public NetworkRequestHelper(Activity activity){
		this.activity = activity;
	}
	
	public NetworkRequestHelper(Activity activity, String message, boolean cancelable, boolean showDialog){
		this.activity = activity;
		this.message = message;
		this.cancelable = cancelable;
		this.showDialog = showDialog;
	}

    public NetworkRequestHelper(Activity activity, String message, boolean cancelable, boolean showDialog, boolean silent, boolean forceRefresh) {
        this.activity = activity;
        this.message = message;
        this.cancelable = cancelable;
        this.showDialog = showDialog;
        this.forceRefresh = forceRefresh;
        this.silent = silent;
    }
	
	/**
	 * Post JSON form of request, with all parameters in JSON.
	 */
	public void postJson(String url, Map params){

        VolleyError.a(activity);
		// With no connected network, the user sees a toast and the method returns; onError is not
		// called and nothing is queued.
		if (!isNetworkAvailable(activity)) {
            Toast.makeText(activity, "网络异常，请检查网络连接！", Toast.LENGTH_LONG).show();
            return;
        }
		// A new dialog is made on each call. Its cancel listener is this helper, so cancelling the
		// dialog runs onCancel.
		if(showDialog){
			progressDialog = new LoadingDialog(activity, message);
			progressDialog.setCancelable(cancelable);
			progressDialog.setOnCancelListener(this);
			progressDialog.show();
		}


        // The URL is passed twice: once as the request target and once only for the request's
        // debug log.
        MapParamsRequest jsonOnlyObjRequest = new MapParamsRequest(this, Request.Method.POST, url, stringListener, errorListener, params, url);
        
        // Adding request to request queue
		LogUtils.debug(logTag, url);
		
		YSHApplication.getInstance().addToRequestQueue(jsonOnlyObjRequest, jsonRequestTag);
		
	}
	
	

	/** Same as postJson: the form some screens call. */
	public void request(String url, Map params){
		postJson(url, params);
	}

	public void postJsonList(String url, List list, Map params){

        VolleyError.a(activity);
		if (!isNetworkAvailable(activity)) {
            Toast.makeText(activity, "网络异常，请检查网络连接！", Toast.LENGTH_LONG).show();
            return;
        }

		if(showDialog){
			progressDialog = new LoadingDialog(activity, message);
			progressDialog.setCancelable(cancelable);
			progressDialog.setOnCancelListener(this);
			progressDialog.show();
		}
		
        ListParamsRequest jsonListRequest = new ListParamsRequest(this, Request.Method.POST, url, stringListener, errorListener, list, params);
        
		
		LogUtils.debug(logTag, url);
		
		
		// List requests use fileRequestTag; onCancel cancels both tags.
		YSHApplication.getInstance().addToRequestQueue(jsonListRequest, fileRequestTag);

	}
	
	/**
	 * Turns a reply whose status has already passed checkStatus into the object handed to
	 * onSuccess.
	 */
	public abstract Object parseResponse(JSONObject result);
	public abstract void onSuccess(Object result);
	public abstract void onError(VolleyError error);
	
	
	/**
	 * Missing preference keys give empty strings; the local version is sent as app_version with
	 * every request.
	 */
	public VersionEntity getVersionInfo(Activity activity){
		SharedPreferences sharedPreferences = activity.getSharedPreferences("version_info", Activity.MODE_PRIVATE);
		VersionEntity versionEntity = new VersionEntity();
		versionEntity.setLocalVersion("" + sharedPreferences.getString("localVersion", ""));
		versionEntity.setServerVersion("" + sharedPreferences.getString("serverVersion", ""));
		return versionEntity;
	}
	
	/**
	 * On dialog cancelled, cancel the running request.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		YSHApplication.getInstance().cancelPendingRequests(jsonRequestTag);
		YSHApplication.getInstance().cancelPendingRequests(fileRequestTag);
	}

	
	/**
	 * Never returns false. Status "1" returns true. "1001" throws code 1001 with "info". "0" with
	 * non-empty "data" throws the integer from data.code. Anything else throws with "info". A
	 * reply without "data" is checked the same way.
	 */
	public boolean checkStatus(JSONObject result) throws JSONException, VolleyError{
		LogUtils.debug("result", result.optString("data"));
		// A reply without status makes getString throw JSONException, which the string listener
		// reports as a JSON format error. For example, {"status":"0","data":{"code":"205"}} throws
		// a VolleyError built from 205.
		if("1".equals(result.getString("status"))){
			return true;
		}else if("1001".equals(result.getString("status"))){
			throw new VolleyError(1001, result.getString("info"));
		}else if("0".equals(result.getString("status")) && !StringUtils.isEmpty(result.optString("data"))){
			JSONObject data = result.getJSONObject("data");
			throw new VolleyError(Integer.parseInt(data.getString("code")));
		}else{
			throw new VolleyError(result.getString("info"));
		}
	}
	
	private boolean isNetworkAvailable(Context context) {

		if (context == null)
			return false;

		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = connectivity.getActiveNetworkInfo();

		// True only when an active network exists and is connected; a null context counts as
		// offline.
		return info != null && info.isConnected();
	}

}
