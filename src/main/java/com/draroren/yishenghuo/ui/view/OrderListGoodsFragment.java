/*
 * Lists product orders with a status filter only, reusing the paging list of
 * OrderListPageFragment. The static needRefresh flag lets another screen request a reload from
 * page 1 the next time this fragment resumes.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.TypeEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的订单 - 商品订单, 按订单状态筛选
 */
@SuppressLint("ValidFragment")
public class OrderListGoodsFragment extends OrderListPageFragment {

	/** 订单详情里改了订单时置true, 回到列表时刷新 */
	public static boolean needRefresh;

	/**
	 * An empty id means all statuses; putParams sends it as type_id.
	 */
	String selectedTypeId = "";
	List<TypeEntity> typeEntities = types("", "全部", "1", "待付款", "2", "待发货", "3", "待收货", "4", "已完成");
	TextView typeNameText;
	View typePanel;

	public OrderListGoodsFragment() {
		super(null);
	}

	public OrderListGoodsFragment(Activity activity) {
		super(activity);
	}

	@Override
	void initFilters(View view) {
		typeNameText = (TextView) view.findViewById(R.id.order_list_page_status);
		typePanel = view.findViewById(R.id.order_list_page_status_panel);
		addFilter(view, R.id.order_list_page_status, R.id.order_list_page_status_panel, typeEntities,
				new GoodsListTypeItemClickListener(this));
		// Product orders use only the status filter, so the service-type label is hidden.
		view.findViewById(R.id.order_list_page_kind).setVisibility(View.GONE);
	}

	void doGoodsTypeSearch(boolean firstPage, boolean showDialog) {
		load(firstPage, showDialog);
	}

	@Override
	String listUrl() {
		return "http://backend.example/app/index.php?s=/Jmobile/MerchantOrder/splist";
	}

	@Override
	void putParams(Map<String, String> params) {
		params.put("type_id", selectedTypeId);
	}

	@Override
	Map<String, String> row(JSONObject order) {
		Map<String, String> row = new HashMap<String, String>();
		row.put("id", order.optString("order_number"));
		// Appends the quantity; for example, goods_name "Rice" and num 2 give "Rice x 2".
		row.put("name", order.optString("goods_name") + " x " + order.optString("num"));
		// The status is clamped into 0..4 before indexing, so values out of range land on index 0
		// or index 4.
		row.put("status", OrderGoodsDetailFragment.STATUS_TEXT[Math.max(0, Math.min(4, order.optInt("status")))]);
		row.put("total", "￥" + order.optString("total_fee"));
		return row;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 第一行是下拉刷新的头
		Map<String, String> row = rows.get(position - 1);
		Intent intent = new Intent(activity, OrderGoodsDetailActivity.class);
		intent.putExtra("id", row.get("id"));
		startActivityForResult(intent, 1);
	}

	@Override
	public void onResume() {
		super.onResume();
		// listView is set only in onActivityCreated, so a resume before the view exists leaves the
		// flag set for a later resume. The flag is cleared before reloading, so one change causes
		// one request.
		if (needRefresh && listView != null) {
			needRefresh = false;
			// Reloads page 1 without a waiting dialog, keeping the current status filter.
			doGoodsTypeSearch(true, false);
		}
	}
}
