/*
 * Lists the users who signed up for one carpool and dials a user's phone when their row is tapped.
 * The carpool id comes from the host intent's "id" extra. Each request posts that id with the
 * current page and user id, and JoinCarpoolingListRequest parses the data array into entities. The
 * page field is shared state: pull-to-refresh resets it to 1, load-more increments it, and
 * handleList uses page 1 to decide whether to replace the rows or append to them. Load-more is
 * enabled only after a full page of 10 rows arrives.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.JoinCarpoolingEntity;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.ui.widget.XListView;
import com.draroren.yishenghuo.ui.widget.adapter.JoinCarpoolingAdapter;
import com.draroren.yishenghuo.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看参与我的拼车用户列表
 */
@SuppressLint("ValidFragment")
public class JoinCarpoolingFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.OnXListViewListener {

    // 页码参数
    private int page = 1;
    private String carSharingId;

    private XListView listView;
    private JoinCarpoolingAdapter adapter;
    private LinearLayout noDataLayout;
    /**
     * Rows accumulated across pages; null until the first successful response, and reset to null
     * by every page-1 result.
     */
    private List joinList;

    public JoinCarpoolingFragment() {
    }

    public JoinCarpoolingFragment(Activity activity) {
        this.activity = activity;
    }

    /**
     * 重载父类的方法，设置layout的view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.join_carpooling_list_layout, null);
    }

    /**
     * 重载父类方法，设置title和button
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("参与我的拼车报名列表");
        showLeftBtn();
        carSharingId = activity.getIntent().getStringExtra("id");
        findViews();
        bindListeners();
        // The first load is cancelable and shows a dialog; a refresh keeps the dialog but is not
        // cancelable, and load-more uses neither.
        requestList(true, true);
    }

    private void findViews() {
        View view = getView();
        noDataLayout = (LinearLayout) view.findViewById(R.id.join_carpooling_layout_no_data);
        adapter = new JoinCarpoolingAdapter(activity);
        listView = (XListView) view.findViewById(R.id.join_carpooling_layout_xv);
        listView.setAdapter(adapter);
        // Load-more stays off until handleList sees a full page.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
    }

    private void bindListeners() {
        listView.setOnItemClickListener(this);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Indexes joinList by the row id the list reports rather than by the position, then dials
        // that entry's user_tel.
        callPhone(((JoinCarpoolingEntity) joinList.get((int) id)).getUserTel(), activity);
    }

    @Override
    public void onRefresh() {
        page = 1;
        requestList(false, true);
    }

    @Override
    public void onLoadMore() {
        // Requests the next page; handleList appends its rows because page is no longer 1.
        page++;
        requestList(false, false);
    }


    // 请求报名列表
    private void requestList(boolean cancelable, boolean showDialog) {
        Map params = new HashMap();
        params.put("car_sharing_id", carSharingId);
        params.put("page", "" + page);
        params.put("user_id", userUid);
        new JoinCarpoolingListRequest(activity, getResources().getString(R.string.please_wait_a_latter), cancelable, showDialog).postJson("http://community.example/app/index.php?s=/Jmobile/CarShare/showRegisterInfo", params);
        LogUtils.log("http://community.example/app/index.php?s=/Jmobile/CarShare/showRegisterInfo/json/" + params.toString());
    }

    private class JoinCarpoolingListRequest extends NetworkRequestHelper {
        boolean refreshing = false;

        public JoinCarpoolingListRequest(Activity activity, String message, boolean cancelable, boolean showDialog) {
            super(activity, message, cancelable, showDialog);
        }

        @Override
        public Object parseResponse(JSONObject response) {
            return parseList(response);
        }

        @Override
        public void onSuccess(Object result) {
            handleList((List) result);
        }

        @Override
        public void onError(VolleyError volleyError) {
            // On failure the loading indicators stop and load-more is turned off. If there are no
            // rows yet, the empty layout appears and refresh is disabled too, so the user can't
            // pull again on this screen.
            stopLoading();
            listView.setPullLoadEnable(false);
            if (joinList == null || joinList.size() < 1) {
                noDataLayout.setVisibility(View.VISIBLE);
                listView.setPullRefreshEnable(false);
            }
        }

        /**
         * Every element must carry all six string fields. One missing key throws JSONException,
         * which sets lastError and returns null, so no partial page is shown.
         */
        public List parseList(JSONObject response) {
            try {
                JSONArray jsonArray = response.getJSONArray("data");
                List entityList = new ArrayList();
                JSONObject jsonObject;
                JoinCarpoolingEntity entity;
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    entity = new JoinCarpoolingEntity();
                    entity.setCarSharingId(jsonObject.getString("car_sharing_id"));
                    entity.setUserRealName(jsonObject.getString("user_real_name"));
                    entity.setUserTel(jsonObject.getString("user_tel"));
                    entity.setBuildingName(jsonObject.getString("building_name"));
                    entity.setUnitName(jsonObject.getString("unit_name"));
                    entity.setRoomName(jsonObject.getString("room_name"));
                    entityList.add(entity);
                }
                return entityList;
            } catch (JSONException e) {
                e.printStackTrace();
                lastError = new VolleyError("JSON解析错误");
                return null;
            }
        }

        public void handleList(List entityList) {
            // 停止加载
            stopLoading();

            // A page-1 result always clears the adapter and the accumulated list, even when the
            // response then fails to parse.
            if (refreshing || page == 1) {
                adapter.clear();
                joinList = null;
            }
            if (lastError == null && entityList != null) {
                // Pages are assumed to hold 10 rows: exactly 10 entities enable load-more, while
                // 7, for example, mark the last page and disable it.
                if (entityList.size() < 10) {
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                }

                // The first page's list becomes joinList itself, and later pages are appended to
                // it.
                if (joinList == null) {
                    joinList = entityList;
                } else {
                    joinList.addAll(entityList);
                }
                refreshAdapter();
            }
        }
    }

    private void refreshAdapter() {
        adapter.setData(joinList);
    }

    private void stopLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }
}
