/*
 * Lists service orders, filtered by service type and by order status, on top of the paging list in
 * OrderListPageFragment. The status filter has a fixed list of choices. The service-type list
 * starts with one "all" entry and is extended by a request sent from initFilters. Both selected
 * ids go into every list request through putParams, and an empty id applies no filter.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.TypeEntity;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.ui.widget.adapter.GoodsTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的订单 - 服务订单, 按服务类型和订单状态筛选
 */
@SuppressLint("ValidFragment")
public class OrderListDoorFragment extends OrderListPageFragment {

	/**
	 * Indexed by the clamped order status, so index 0 (empty text) covers status 0 and any
	 * negative value.
	 */
	static final String[] STATUS_TEXT = { "", "待付款", "待服务", "服务中", "已完成" };

	// 服务类型
	String goodsTypeId = "";
	/**
	 * Raw list holding TypeEntity items. ServiceTypeTask appends the fetched service types after
	 * this first entry, whose id is "".
	 */
	List goodsTypeList = types("", "全部服务");
	TextView goodsTypeLabel;
	View goodsTypePopup;
	private ListView goodsTypeListView;
	// 订单状态
	String typeId = "";
	List typeList = types("", "全部", "1", "待付款", "2", "待服务", "3", "服务中", "4", "已完成");
	TextView typeLabel;
	View typePopup;

	public OrderListDoorFragment() {
		super(null);
	}

	public OrderListDoorFragment(Activity activity) {
		super(activity);
	}

	@SuppressWarnings("unchecked")
	@Override
	void initFilters(View view) {
		goodsTypeLabel = (TextView) view.findViewById(R.id.order_list_page_kind);
		goodsTypePopup = view.findViewById(R.id.order_list_page_kind_panel);
		// The returned ListView is kept so ServiceTypeTask can notify its adapter later. It is
		// assigned before the request below is posted.
		goodsTypeListView = addFilter(view, R.id.order_list_page_kind, R.id.order_list_page_kind_panel, goodsTypeList,
				new GoodsTypeSelectListener(this));
		typeLabel = (TextView) view.findViewById(R.id.order_list_page_status);
		typePopup = view.findViewById(R.id.order_list_page_status_panel);
		addFilter(view, R.id.order_list_page_status, R.id.order_list_page_status_panel, typeList,
				new DoorTypeSelectListener(this));
		new ServiceTypeTask(activity).postJson("http://api.example/app/index.php?s=/Jmobile/ShangmenType/lists",
				new HashMap<String, String>());
	}

	/**
	 * Re-queries with the current goodsTypeId and typeId. firstPage true restarts at page 1 and
	 * replaces the rows.
	 */
	void reloadList(boolean firstPage, boolean showDialog) {
		load(firstPage, showDialog);
	}

	@Override
	String listUrl() {
		return "http://backend.example/app/index.php?s=/Jmobile/MerchantOrder/fwlist";
	}

	@Override
	void putParams(Map<String, String> params) {
		params.put("goods_type_id", goodsTypeId);
		params.put("type_id", typeId);
	}

	@Override
	Map<String, String> row(JSONObject order) {
		Map<String, String> row = new HashMap<String, String>();
		row.put("id", order.optString("order_number"));
		row.put("name", order.optString("goods_name"));
		// Clamps the status into 0..4 before indexing. For example, status 2 gives "待服务", status 9
		// becomes 4 ("已完成"), and a missing status becomes 0 through the optInt default, giving the
		// empty text.
		row.put("status", STATUS_TEXT[Math.max(0, Math.min(4, order.optInt("status")))]);
		row.put("total", "￥" + order.optString("total_fee"));
		return row;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 第一行是下拉刷新的头
		Intent intent = new Intent(activity, OrderDoorDetailActivity.class);
		// Position 0 is the pull-to-refresh header, so list position 3 reads rows index 2.
		intent.putExtra("id", rows.get(position - 1).get("id"));
		startActivity(intent);
	}

	/** 服务类型列表, 放在"全部服务"之后 */
	private class ServiceTypeTask extends NetworkRequestHelper {

		ServiceTypeTask(Activity activity) {
			super(activity);
		}

		@Override
		public Object parseResponse(JSONObject result) {
			List<TypeEntity> list = new ArrayList<TypeEntity>();
			JSONArray data = result.optJSONArray("data");
			for (int i = 0; data != null && i < data.length(); i++) {
				// types() with one id/name pair yields a one-element list, and get(0) takes that
				// single TypeEntity.
				list.add(types(data.optJSONObject(i).optString("id"), data.optJSONObject(i).optString("name")).get(0));
			}
			return list;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onSuccess(Object result) {
			// Appends to the list that addFilter gave the type adapter, then notifies the adapter
			// so the fetched types appear after "全部服务".
			goodsTypeList.addAll((List<TypeEntity>) result);
			((GoodsTypeAdapter) goodsTypeListView.getAdapter()).notifyDataSetChanged();
		}

		/**
		 * On failure the type list keeps only the "全部服务" entry.
		 */
		@Override
		public void onError(VolleyError error) {
		}
	}
}
