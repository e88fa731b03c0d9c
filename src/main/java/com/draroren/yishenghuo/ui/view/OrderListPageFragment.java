/*
 * Base class for one order-list page: it builds a pull-to-refresh XListView bound to the rows
 * list, lets the subclass add its filter panels, then loads page 1. Each load merges user_id and
 * page with the subclass's URL and filter parameters. ListTask turns each JSON order into a
 * display row through row(). Page 1 replaces the rows while later pages append, and the size of
 * the loaded page decides whether load-more stays enabled.
 */
package com.draroren.yishenghuo.ui.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.TypeEntity;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.ui.widget.XListView;
import com.draroren.yishenghuo.ui.widget.adapter.GoodsTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单列表的一页 (商品订单/服务订单): 分页列表(每页10条), 下拉刷新, 类型筛选面板
 */
abstract class OrderListPageFragment extends BaseFragment implements XListView.OnXListViewListener,
		AdapterView.OnItemClickListener {

	protected XListView listView;
	/**
	 * Backing list of the SimpleAdapter. Each map needs "name", "status" and "total" for display,
	 * and the subclasses add "id" for their detail screens.
	 */
	protected final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
	private SimpleAdapter adapter;
	private View noDataView;
	/**
	 * Last page requested; load sets it to 1 or increments it before sending.
	 */
	private int page = 1;

	OrderListPageFragment(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.order_list_page, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View view = getView();
		listView = (XListView) view.findViewById(R.id.order_list_page_list);
		noDataView = view.findViewById(R.id.order_list_page_no_data);
		adapter = new SimpleAdapter(activity, rows, R.layout.order_list_item, new String[] { "name", "status", "total" },
				new int[] { R.id.order_list_item_name, R.id.order_list_item_status, R.id.order_list_item_total });
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		// Filters are set up before the first load, so putParams reads their initial empty ids.
		initFilters(view);
		load(true, true);
	}

	/** 一个类型筛选: 点标签开关面板, 面板里的类型由 listener 处理 */
	protected ListView addFilter(View view, int labelId, int panelId, final List<TypeEntity> types,
			AdapterView.OnItemClickListener listener) {
		final View panel = view.findViewById(panelId);
		ListView typeList = (ListView) panel.findViewById(R.id.order_list_type_list);
		GoodsTypeAdapter typeAdapter = new GoodsTypeAdapter(activity);
		typeAdapter.setItems(types);
		typeList.setAdapter(typeAdapter);
		typeList.setOnItemClickListener(listener);
		view.findViewById(labelId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the label toggles its panel between visible and gone.
				panel.setVisibility(panel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
		return typeList;
	}

	/**
	 * Builds entities from alternating id and name arguments. For example, ("", "全部", "1", "待付款")
	 * gives two entities, and a trailing id without a name is dropped.
	 */
	protected static List<TypeEntity> types(String... idAndName) {
		List<TypeEntity> list = new ArrayList<TypeEntity>();
		for (int i = 0; i + 1 < idAndName.length; i += 2) {
			TypeEntity type = new TypeEntity();
			type.setId(idAndName[i]);
			type.setName(idAndName[i + 1]);
			list.add(type);
		}
		return list;
	}

	abstract void initFilters(View view);

	abstract String listUrl();

	abstract void putParams(Map<String, String> params);

	/** 一条订单在列表中的显示 */
	abstract Map<String, String> row(JSONObject order);

	/** firstPage: 从第一页重新加载; showDialog: 显示等待框 */
	void load(boolean firstPage, boolean showDialog) {
		// For example, after pages 1 and 2 have loaded, load-more requests page 3, while a refresh
		// or a filter reload goes back to 1.
		page = firstPage ? 1 : page + 1;
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userUid);
		params.put("page", String.valueOf(page));
		// Subclass parameters are put last, so a subclass key equal to "user_id" or "page" would
		// replace that value.
		putParams(params);
		new ListTask(activity, getString(R.string.please_wait_a_latter), true, showDialog, firstPage).postJson(listUrl(), params);
	}

	@Override
	public void onRefresh() {
		load(true, false);
	}

	@Override
	public void onLoadMore() {
		load(false, false);
	}

	private class ListTask extends NetworkRequestHelper {
		private final boolean firstPage;

		ListTask(Activity activity, String message, boolean cancelable, boolean showDialog, boolean firstPage) {
			super(activity, message, cancelable, showDialog);
			this.firstPage = firstPage;
		}

		@Override
		public Object parseResponse(JSONObject result) {
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			JSONArray data = result.optJSONArray("data");
			for (int i = 0; data != null && i < data.length(); i++) {
				// A missing "data" array yields an empty list.
				list.add(row(data.optJSONObject(i)));
			}
			return list;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onSuccess(Object result) {
			List<Map<String, String>> list = (List<Map<String, String>>) result;
			// Only a first-page load clears the rows; later pages add to them.
			if (firstPage) {
				rows.clear();
			}
			rows.addAll(list);
			adapter.notifyDataSetChanged();
			listView.stopRefresh();
			listView.stopLoadMore();
			// A page of 10 or more items keeps load-more on. For example, 7 items marks the last
			// page and disables it.
			listView.setPullLoadEnable(list.size() >= 10);
			noDataView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
		}

		@Override
		public void onError(VolleyError error) {
			// Both loading indicators are also stopped on failure, and the rows already shown are
			// kept.
			listView.stopRefresh();
			listView.stopLoadMore();
			noDataView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}
}
