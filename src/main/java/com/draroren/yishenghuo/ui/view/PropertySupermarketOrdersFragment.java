/*
 * Lists the user's supermarket orders. loadOrders posts the user id, OrderListTask turns each
 * "data" element into a map of display strings, and showOrders binds them through a SimpleAdapter
 * keyed by those map keys. Tapping a row opens the detail activity with that order's number.
 * onResume checks the static needRefresh flag and clears it before reloading, so one request to
 * refresh causes one reload.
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
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物业生活超市 我的订单: 点一行看订单详情
 */
@SuppressLint("ValidFragment")
public class PropertySupermarketOrdersFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	/** 订单详情里订单有变化时置为true, 回到列表时重新加载 */
	public static boolean needRefresh;

	/**
	 * Flat code and label pairs read two at a time: each even index holds a server status code and
	 * the next index its label. For example, status "2" is found at index 4 and index 5, "待发货", is
	 * used.
	 */
	private static final String[] STATUS_TEXT = { "-1", "已取消", "1", "待付款", "2", "待发货", "3", "配送中", "4", "配送完成",
			"5", "退款处理中", "6", "已收货", "7", "已评价", "8", "退款完成", "9", "交易关闭" };

	private ListView listView;
	private View noDataView;
	/**
	 * Replaced by each showOrders call and handed to the adapter itself, so row positions in
	 * onItemClick index the same rows that are shown.
	 */
	private List<Map<String, String>> orders = new ArrayList<Map<String, String>>();

	public PropertySupermarketOrdersFragment() {
	}

	public PropertySupermarketOrdersFragment(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.property_supermarket_orders_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle("我的订单");
		showLeftBtn();
		listView = (ListView) getView().findViewById(R.id.property_supermarket_orders_list);
		noDataView = getView().findViewById(R.id.property_supermarket_orders_no_data);
		listView.setOnItemClickListener(this);
		loadOrders();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (needRefresh) {
			// Cleared before reloading so a later onResume does not reload again unless the flag
			// is set again.
			needRefresh = false;
			loadOrders();
		}
	}

	private void loadOrders() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userUid);
		new OrderListTask(activity, getString(R.string.please_wait_a_latter), true, true)
				.postJson("http://backend.example/api/index.php?s=/Jmobile/MyPropertyGoodOrder/lists", params);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent detail = new Intent(activity, PropertySupermarketOrdersDetailActivity.class);
		// The detail screen receives the order number under the extra "id".
		detail.putExtra("id", orders.get(position).get("order_number"));
		startActivity(detail);
	}

	private void showOrders(List<Map<String, String>> list) {
		orders = list;
		// A new SimpleAdapter is made on every load. The from keys and to view ids pair by
		// position, so "order_number" goes to order_num and "total" goes to total.
		listView.setAdapter(new SimpleAdapter(activity, orders, R.layout.property_supermarket_orders_item,
				new String[] { "order_number", "status_text", "summary", "total" },
				new int[] { R.id.order_num, R.id.order_status, R.id.order_summary, R.id.total }));
		noDataView.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private class OrderListTask extends NetworkRequestHelper {

		public OrderListTask(Activity activity, String message, boolean cancelable, boolean showDialog) {
			super(activity, message, cancelable, showDialog);
		}

		@Override
		public Object parseResponse(JSONObject response) {
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			try {
				JSONArray data = response.getJSONArray("data");
				for (int i = 0; i < data.length(); i++) {
					JSONObject item = data.getJSONObject(i);
					Map<String, String> order = new HashMap<String, String>();
					order.put("order_number", item.getString("order_number"));
					String status = item.getString("status");
					// The raw code is stored first so an unknown status still shows something, and
					// the loop overwrites it with the matching label. The loop does not stop at a
					// match, so a repeated code would end on its last label.
					order.put("status_text", status);
					for (int s = 0; s < STATUS_TEXT.length; s += 2) {
						if (STATUS_TEXT[s].equals(status)) {
							order.put("status_text", STATUS_TEXT[s + 1]);
						}
					}
					// Joins the goods names with the quantity; for example, names "A,B" and
					// total_num "3" give "A,B 共3件".
					order.put("summary", item.getString("good_names") + " 共" + item.getString("total_num") + "件");
					// For example, total_fee "12.50" is shown as "合计：￥12.50".
					order.put("total", "合计：￥" + item.getString("total_fee"));
					list.add(order);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				lastError = new VolleyError("JSON解析错误");
				// Any bad row drops the whole page: null is returned, and onSuccess then skips
				// showOrders, leaving the previous rows on screen.
				return null;
			}
			return list;
		}

		@Override
		public void onSuccess(Object result) {
			if (result != null) {
				showOrders((List<Map<String, String>>) result);
			}
		}

		@Override
		public void onError(VolleyError error) {
			// A network failure shows an empty list, which makes the no-data view visible.
			showOrders(new ArrayList<Map<String, String>>());
		}
	}
}
