/*
 * Lists the user's utility payments of pay type "2", page by page, in a pull-to-refresh XListView.
 * onActivityCreated sets up the list and requests page 1. onRefresh resets the page and drops the
 * old items, and onLoadMore moves to the next page. Each request is a PaymentListLoadTask whose
 * parsed page is appended to dataList and pushed to the adapter, and a page shorter than 10 turns
 * load-more off. Tapping a row opens MinePaymentDetailActivity with that payment's id.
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

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.PaymentListEntity;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.ui.widget.XListView;
import com.draroren.yishenghuo.ui.widget.adapter.PaymentListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class ElectricFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, XListView.OnXListViewListener {
	
	private XListView listView;
	private PaymentListAdapter paymentAdapter;
	/**
	 * Accumulates every page loaded since the last refresh; it is null before the first page
	 * arrives.
	 */
	private List dataList;
	/**
	 * 1-based page number sent as "page"; onRefresh resets it and onLoadMore raises it before each
	 * request.
	 */
	private int page = 1;

	/**
	 * Sent as utilities_pay_type to pick which kind of payment the server lists.
	 */
	private String payType = "2";
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);		
		return inflater.inflate(R.layout.water_list_layout, null);	
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must come first: configureListView uses the listView that initListView assigns.
		initListView();
		configureListView();
		
		loadPayments(true, true);
	}
	
	private void initListView() {
		listView = (XListView) getView().findViewById(R.id.water_list_view);
		paymentAdapter = new PaymentListAdapter(activity);
		listView.setAdapter(paymentAdapter);
	}
	
	private void configureListView() {
		// Load-more starts off and is enabled only once a full page arrives.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row's entity comes from parent.getItemAtPosition rather than from dataList.
		startActivity(new Intent(activity, MinePaymentDetailActivity.class)
				.putExtra("id", ((PaymentListEntity) parent.getItemAtPosition(position)).getId()));
		
	}

	private class PaymentListLoadTask extends NetworkRequestHelper {

		public PaymentListLoadTask(Activity activity, String message, boolean cancelable, boolean showDialog) {
			super(activity, message, cancelable, showDialog);
		}

		@Override
		public Object parseResponse(JSONObject json) {
			// A missing key in any element drops the whole page: lastError is set and null is
			// returned.
			List list = null;
			try {
				JSONArray arr = json.getJSONArray("data");
				list = new ArrayList();
				int len = arr.length();
				for (int i = 0; i < len; i ++){
					JSONObject obj = arr.getJSONObject(i);
					PaymentListEntity entity = new PaymentListEntity();
					entity.setId(obj.getString("id"));
					entity.setUtilitiesPayType(obj.getString("utilities_pay_type"));
					entity.setPayStatus(obj.getString("pay_status"));
					entity.setPaymentStatus(obj.getString("payment_status"));
					entity.setCreateTime(obj.getString("create_time"));
					entity.setOrderNumber(obj.getString("order_number"));
					entity.setPaymentMoney(obj.getString("payment_money"));
					entity.setPayType(obj.getString("pay_type"));
					entity.setMeterNum(obj.getString("meter_num"));
					list.add(entity);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				lastError = new VolleyError("JSON解析错误");
				list = null;
			}
			return list;
		}

		@Override
		public void onSuccess(Object response) {
			onLoaded((List) response);
		}
		public void onLoaded(List result ){
			if (lastError == null && result!= null){
				// Ten items count as a full page: a reply of 10 keeps load-more on, while a reply
				// of 7 is treated as the last page and turns it off.
				if (result.size() < 10){
					listView.setPullLoadEnable(false);
				} else{
					listView.setPullLoadEnable(true);
				}
				// After onRefresh or on the first load, the reply list itself becomes dataList;
				// later pages are appended to it.
				if (dataList == null){
					dataList = result;
				} else{
					dataList.addAll(result);
				}
				refreshAdapter();
			}
		}
		@Override
		public void onError(VolleyError error) {
			// Stops both indicators so a failed request does not leave the list spinning; dataList
			// and page are left as they were.
			listView.stopRefresh();
			listView.stopLoadMore();
		}
		
	}
	
	@Override
	public void onRefresh() {
		page = 1;
		// a refresh starts a new first page, so the old items are dropped
		dataList = null;
		loadPayments(false, true);
	}

	@Override
	public void onLoadMore() {
		// Raised before the request, so the server receives the next page number.
		page ++;
		loadPayments(false, false);
	}
	
	private void loadPayments(boolean cancel, boolean cancelable) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userUid);
		params.put("page", page+"");
		params.put("utilities_pay_type", payType);
		// The last flag is false, so no waiting dialog is shown; the pull indicators show progress
		// instead.
		PaymentListLoadTask task = new PaymentListLoadTask(activity, getResources().getString(R.string.please_wait_a_latter), true, false);
		task.postJson("http://api.example/app/index.php?s=/Jmobile/UtilitiesPayment/utilitiesPaymentList", params);
		
	}
	private void refreshAdapter(){
		paymentAdapter.setData(dataList);
		// Indicators stop only after the adapter has the merged data.
		listView.stopRefresh();
		listView.stopLoadMore();
	}
}
