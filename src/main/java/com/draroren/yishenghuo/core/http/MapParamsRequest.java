/*
 * Form POST whose only parameter, json, holds the caller's map merged with fixed client fields as
 * JSON text. Unlike the multipart list request, the text is not URL-encoded here and quoted null
 * strings are not replaced. A JSON failure goes to the requester's onError, and getParams returns
 * null.
 */
package com.draroren.yishenghuo.core.http;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.draroren.yishenghuo.GlobalConstants;
import com.draroren.yishenghuo.utils.LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class MapParamsRequest extends StringRequest {
    final NetworkRequestHelper requester;
    final  Map params;
    /**
     * Used only as the prefix of the debug log line.
     */
    final  String logUrl;

    MapParamsRequest(NetworkRequestHelper requester, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, Map params, String logUrl) {
        super(method, url, listener, errorListener);
        this.requester = requester;
        this.params = params;
        this.logUrl = logUrl;
    }


    @Override
    protected Map getParams() throws AuthFailureError {

        JSONObject jsonObj = new JSONObject();
        try{
            for(Iterator it=params.entrySet().iterator();it.hasNext();){
                Map.Entry entry = (Map.Entry) it.next();
                jsonObj.put((String)entry.getKey() ,  entry.getValue());
            }

            // Added after the caller's entries, so these keys win over caller keys with the same
            // name.
            jsonObj.put("token", GlobalConstants.token);
            jsonObj.put("city_id", GlobalConstants.cityId);
            jsonObj.put("model", android.os.Build.MODEL);
            jsonObj.put("sys_version", android.os.Build.VERSION.RELEASE);
            jsonObj.put("app_version", requester.getVersionInfo(requester.activity).getLocalVersion());
            jsonObj.put("platform", "android");


            Map map = new HashMap();
            LogUtils.debug(requester.logTag, jsonObj.toString());
            map.put("json", jsonObj.toString());
            // Backslashes are stripped only in the log, so an escaped slash such as a\/b shows as
            // a/b while the sent value keeps it.
            LogUtils.debug(logUrl + "/json/" + jsonObj.toString().replaceAll("\\\\", ""));
            return map;
        } catch (JSONException e) {
            e.printStackTrace();
            requester.onError(new VolleyError("参数错误"));
        }


        return null;
    }
}
