/*
 * Multipart POST request that carries a list of file paths plus one form field named json.
 * getParams merges the caller's map with fixed client fields into a single JSON object and then
 * URL-encodes its text. A failure is reported through the requester's onError, and the params come
 * back null.
 */
package com.draroren.yishenghuo.core.http;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.MultipartRequest;
import com.draroren.yishenghuo.GlobalConstants;
import com.draroren.yishenghuo.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ListParamsRequest extends MultipartRequest {
    final NetworkRequestHelper requester;
    final  List list;
    final  Map params;
    ListParamsRequest(NetworkRequestHelper requester, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, List list, Map params) {
        super(method, url, listener, errorListener);
        this.requester = requester;
        this.list = list;
        this.params = params;
    }

    @Override
    public List getFilePaths() {
        // Hands the file list given to the constructor to the multipart base class unchanged.
        return list;
    }

    @Override
    public Map getParams() {

        JSONObject jsonObj = new JSONObject();
        try{
            for(Iterator it=params.entrySet().iterator();it.hasNext();){
                Map.Entry entry = (Map.Entry) it.next();
                jsonObj.put((String)entry.getKey() ,  entry.getValue());
            }

            // Client fields are put after the caller's entries, so a caller key such as token or
            // city_id is overwritten.
            jsonObj.put("token", GlobalConstants.token);
            jsonObj.put("city_id", GlobalConstants.cityId);
            jsonObj.put("model", android.os.Build.MODEL);
            jsonObj.put("sys_version", android.os.Build.VERSION.RELEASE);
            jsonObj.put("app_version", requester.getVersionInfo(requester.activity).getLocalVersion());
            jsonObj.put("platform", "android");


            Map map = new HashMap();
            LogUtils.debug(requester.logTag, jsonObj.toString());
            // Quoted "null" strings become JSON null before UTF-8 URL encoding; for example
            // {"a":"null"} is sent as %7B%22a%22%3Anull%7D.
            map.put("json", URLEncoder.encode(jsonObj.toString().replace("\"null\"", "null"), "UTF-8"));
            return map;
        } catch (JSONException e) {
            e.printStackTrace();
            requester.onError(new VolleyError("参数错误"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            requester.onError(new VolleyError("参数错误"));
        }


        return null;
    }
}
