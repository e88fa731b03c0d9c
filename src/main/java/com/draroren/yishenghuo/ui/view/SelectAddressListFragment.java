/*
 * Lets the user pick one of their shipping addresses and hands its id back to the calling activity
 * as the result code. On start the list comes from LocalDatabase when it holds addresses for
 * userUid. Otherwise, and on every pull-to-refresh or load-more, AddressListTask posts user_uid
 * and page to the server. The task parses the reply into MyAddressEntity items, and showAddresses
 * either replaces or extends the addresses field, which the adapter and onItemClick share. The
 * page field drives both the request and whether the list is cleared, and the public static
 * needRefresh flag makes onResume reload.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.db.LocalDatabase;
import com.draroren.yishenghuo.core.entity.MyAddressEntity;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.ui.widget.XListView;
import com.draroren.yishenghuo.ui.widget.adapter.SelectAddressAdapter;
import com.draroren.yishenghuo.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址列表
 */
@SuppressLint("ValidFragment")
public class SelectAddressListFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.OnXListViewListener {

    /**
     * Pull-to-refresh list whose onRefresh and onLoadMore callbacks change page before any request
     * is made.
     */
    private XListView listView;
    private SelectAddressAdapter adapter;
    /**
     * Shared by the adapter and onItemClick. It is null after a first-page reply clears it, until
     * the new results are stored.
     */
    private List addresses;
    /**
     * 1-based page number sent to the server. On page 1, showAddresses discards the old rows
     * first.
     */
    private int page = 1;
    private LinearLayout noDataLayout;
    /**
     * Public and static, so it can be set without an instance. onResume reads it and resets it to
     * false.
     */
    public static boolean needRefresh = false;
    private TextView administrationAddressView;


    public SelectAddressListFragment(){

    }
    /**
     * 初始化
     *
     * @param activity
     */
    @SuppressLint("ValidFragment")
	public SelectAddressListFragment(Activity activity) {
        // Stores the host activity, which is used for the adapter, intents, the database and the
        // result. The no-argument constructor does not set it.
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.select_address_list_layout, null);
    }

    /**
     * initViews must run before bindListeners and loadAddresses, which use the views and adapter
     * it creates. getView is only non-null once onCreateView has returned.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("选择地址");
        showLeftBtn();
        initViews();
        bindListeners();
        loadAddresses(true, true);
    }

    private void bindListeners() {
        listView.setOnItemClickListener(this);
        listView.setXListViewListener(this);
        administrationAddressView.setOnClickListener(this);
    }

    public void initViews() {
        View v = getView();
        administrationAddressView = (TextView) v.findViewById(R.id.select_address_layout_administration_address);
        noDataLayout = (LinearLayout) v.findViewById(R.id.select_address_layout_no_data);
        listView = (XListView) v.findViewById(R.id.select_address_list);
        adapter = new SelectAddressAdapter(activity);
        listView.setAdapter(adapter);
        // Load-more stays off until a reply brings a full page (see showAddresses).
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
    }

    /**
     * The base class handling runs first. Only the manage-addresses link is handled here, and it
     * opens MyShippingAddressActivity.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.select_address_layout_administration_address) {
            Intent intent = new Intent(activity, MyShippingAddressActivity.class);
            startActivity(intent);
        }

    }

    /**
     * The id is cast to int and used as an index into addresses, so it must match the row's
     * position in that list.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent();
        LogUtils.log("getID" + ((MyAddressEntity) addresses.get((int) id)).getId());
        // Integer.valueOf throws NumberFormatException when the server id is not a decimal
        // integer: "12" gives 12, but "a1" fails.
        Integer addressId = Integer.valueOf(((MyAddressEntity) addresses.get((int) id)).getId());
        // The address id itself is the result code, so the caller reads it from resultCode; the
        // intent carries no extras.
        activity.setResult(addressId, intent);
        activity.finish();
    }

    /**
     * 获取地址列表
     */
    private void loadAddresses(boolean useCache, boolean reload) {
        // The cached addresses for userUid are read on every call, even when useCache is false.
        LocalDatabase localDatabase = new LocalDatabase(activity);
        List addressesTemp = localDatabase.getAddresses(userUid);

        // Only a non-empty cache is used. An empty or null list falls through to the server
        // request.
        if (useCache && addressesTemp != null && addressesTemp.size() > 0) {
            LogUtils.log("设置默认收货地址列表");
            addresses = addressesTemp;
            adapter.setItems(addresses);
        } else {
            // This is the network fallback; its result reaches the list through
            // AddressListTask.showAddresses.
            requestAddresses(true);
        }
    }

    /**
     * 刷新列表
     */
    private void refreshAdapter() {
        adapter.setItems(addresses);
    }

    private void requestAddresses(boolean silent) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_uid", userUid);
        params.put("page", page + "");
        // Posts to the address-list endpoint with the progress dialog off, so only the list's own
        // indicator shows progress.
        new AddressListTask(activity, getResources().getString(R.string.please_wait_a_latter), true, false).postJson("http://service.example/app/index.php?s=/Jmobile/ShippingAddress/lists", params);
    }

    /**
     * Resets to the first page and skips the cache, so the list is rebuilt from the server.
     */
    @Override
    public void onRefresh() {
        page = 1;
        loadAddresses(false, true);
    }

    /**
     * Advances the page before requesting. For example, after a first full page of 10 this asks
     * for page 2, and showAddresses appends those rows.
     */
    @Override
    public void onLoadMore() {
        page++;
        loadAddresses(false, false);
    }

    /**
     * Ends both indicators, whichever one started the request. It is called on success and on
     * error.
     */
    private void stopLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    /**
     * 获取地址列表
     *
     */
    private class AddressListTask extends NetworkRequestHelper {

        boolean isLoadMore;

        @Override
        public Object parseResponse(JSONObject response) {
            return parseAddresses(response);
        }

        @Override
        public void onSuccess(Object result) {
            showAddresses((List) result);
        }

        /**
         * On a network error only the indicators stop; rows already shown stay.
         */
        @Override
        public void onError(VolleyError e) {
            stopLoading();
        }

        public AddressListTask(Activity activity, String message, boolean cancelable, boolean showDialog) {
            super(activity, message, cancelable, showDialog);
        }

        /**
         * Maps each element of the data array to a MyAddressEntity. A missing key or non-array
         * data throws JSONException, which turns the whole page into null and sets lastError. An
         * empty array gives an empty list.
         */
        public List parseAddresses(JSONObject response) {
            List addresses = null;

            try {
                JSONArray addresseJSONArray = response.getJSONArray("data");
                addresses = new ArrayList();

                for (int i = 0; i < addresseJSONArray.length(); i++) {
                    JSONObject addressJSONObject = addresseJSONArray.getJSONObject(i);
                    MyAddressEntity address = new MyAddressEntity();
                    address.setId(addressJSONObject.getString("id"));
                    address.setShippingName(addressJSONObject.getString("shipping_name"));
                    // The xxdz value fills both the address and the detail address.
                    address.setAddress(addressJSONObject.getString("xxdz"));
                    address.setType(addressJSONObject.getString("type"));
                    address.setShippingTel(addressJSONObject.getString("shipping_tel"));
                    address.setDetailAddress(addressJSONObject.getString("xxdz"));
                    addresses.add(address);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                lastError = new VolleyError("JSON解析错误");
                addresses = null;
            }

            return addresses;
        }

        /**
         * stopLoading runs first, so the indicator ends whichever branch follows.
         */
        public void showAddresses(List addresses) {
            stopLoading();

            // On page 1 the old rows are cleared, so a refresh replaces the list instead of adding
            // to it.
            if (isLoadMore || page == 1) {
                adapter.clearItems();
                SelectAddressListFragment.this.addresses = null;
            }

            // parseAddresses sets lastError on a JSON failure. With an error, no further pages are
            // offered.
            if (lastError != null) {
                listView.setPullLoadEnable(false);

                // With nothing to show, the empty layout appears and pull-to-refresh is also
                // turned off, so the list itself offers no retry.
                if (SelectAddressListFragment.this.addresses == null || SelectAddressListFragment.this.addresses.size() < 1) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    listView.setPullRefreshEnable(false);
                }

            } else {
                if (addresses != null) {
                    noDataLayout.setVisibility(View.GONE);
                    // A reply shorter than a page marks the end: 7 rows disable load-more, while
                    // 10 rows enable it.
                    int DEFAULT_PAGE_SIZE = 10;

                    if (addresses.size() < DEFAULT_PAGE_SIZE) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }

                    // The first batch becomes the field itself; later pages are appended to it
                    // with addAll.
                    if (SelectAddressListFragment.this.addresses == null) {
                        SelectAddressListFragment.this.addresses = addresses;
                    } else {
                        SelectAddressListFragment.this.addresses.addAll(addresses);
                    }

                    refreshAdapter();

                } else {
                    listView.setPullLoadEnable(false);
                }
            }
        }
    }


    /**
     * Reloads when needRefresh is set, using the cache if it holds addresses. It then clears the
     * flag and hides the empty layout in case an earlier reply had shown it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            loadAddresses(true, true);
            needRefresh = false;
            noDataLayout.setVisibility(View.GONE);
        }
    }

}
