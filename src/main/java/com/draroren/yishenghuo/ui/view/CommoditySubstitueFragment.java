/*
 * Paged list of household goods offered for exchange, with pull-to-refresh and load-more over the
 * lists endpoint. Each load posts the current page through a CommodityListTask. Its parser turns
 * the JSON "data" array into CommodityEntity objects, and its handler merges them into the public
 * commodities list that backs the adapter. Tapping a row opens the detail screen with that item's
 * image id. The right button opens owner authentication or the publish screen, depending on
 * isNotAuthed. The first page is requested in onActivityCreated and again on every onResume.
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

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.CommodityEntity;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.ui.widget.XListView;
import com.draroren.yishenghuo.ui.widget.adapter.CommoditySubstituteAdapter;
import com.draroren.yishenghuo.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生活用品列表
 */
@SuppressLint("ValidFragment")
public class CommoditySubstitueFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, XListView.OnXListViewListener {
	private CommoditySubstituteAdapter adapter;
	private XListView listView;
	/**
	 * Rows loaded so far across pages, indexed by onItemClick; null before the first response and
	 * after a clearing load.
	 */
	public List commodities;
	/**
	 * 1-based page sent with each request; reset to 1 on refresh and on resume, and incremented
	 * before a load-more.
	 */
	private int page = 1;
	private LinearLayout noDataLayout;

	public CommoditySubstitueFragment() {
		super();
	}

	public CommoditySubstitueFragment(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.commodity_substitue_list, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle("生活品置换");
		showLeftBtn();
		setRightBtnText("发布");
		showRightBtn();
		initViews();
		initListeners();
		loadCommodities(true, true);
	}

	@Override
	public void onRightBtnClick() {
		// Users who are not yet authenticated are routed to authentication instead of the publish
		// screen.
		if (isNotAuthed(activity)) {
			startActivity(new Intent(activity, OwnerAauthenticationOneActivity.class));
		} else {
			startActivity(new Intent(activity, CreatLivingGoodsActivity.class));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resetting to page 1 with clearing drops any extra pages loaded earlier, so after
		// returning from another screen the list restarts from the top.
		page = 1;
		loadCommodities(false, true);
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		View mainView = getView();
		noDataLayout = (LinearLayout) mainView
				.findViewById(R.id.commodity_substitue_list_layout_no_data);
		listView = (XListView) mainView
				.findViewById(R.id.commodity_substitue_list_view);
		adapter = new CommoditySubstituteAdapter(activity);
		listView.setAdapter(adapter);
	}

	/**
	 * 初始化监听器
	 */
	private void initListeners() {
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
	}

	/**
	 * 列表点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity,
				ReplacementLivingGoodsActivity.class);
		// The clicked position is reduced by one before indexing, so row position 1 maps to
		// commodities index 0.
		LogUtils.d("------" + ((CommodityEntity) commodities.get(position - 1)).getImageId());
		intent.putExtra("id", ((CommodityEntity) commodities.get(position - 1))
				.getImageId());
		startActivity(intent);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		page = 1;
		loadCommodities(false, true);
	}

	/**
	 * 上拉加载 更多
	 */
	@Override
	public void onLoadMore() {
		// The page advances before the request, so a pull after page 1 asks for page 2, and the
		// response is appended because clearList is false.
		page++;
		loadCommodities(false, false);
	}

	/**
	 * 设置数据
	 */
	private void updateAdapter() {
		adapter.setItems(commodities);
	}

	/**
	 * 加载生活品列表
	 */
	private void loadCommodities(boolean showDialog, boolean clearList) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", page + "");
		CommodityListTask task = new CommodityListTask(activity, getResources()
				.getString(R.string.please_wait_a_latter), true, showDialog);
		task.clearOnLoad = clearList;
		task.postJson("http://api.example/app/index.php?s=/Jmobile/Shpzh/lists", params);
		LogUtils.d("http://api.example/app/index.php?s=/Jmobile/Shpzh/lists/json/"
				+ params.toString());
	}

	/**
	 * 停止
	 */
	private void stopLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	/**
	 * 网络请求
	 */
	private class CommodityListTask extends NetworkRequestHelper {
		boolean clearOnLoad;

		public CommodityListTask(Activity activity, String message,
				boolean cancelable, boolean showDialog) {
			super(activity, message, cancelable, showDialog);
		}

		@Override
		public Object parseResponse(JSONObject json) {
			return parseCommodities(json);
		}

		@Override
		public void onSuccess(Object result) {
			handleCommodities((List) result);
		}

		@Override
		public void onError(VolleyError error) {

			stopLoading();
			listView.setPullLoadEnable(false);
			// The no-data panel and the refresh lock apply only when no rows are loaded; a failed
			// later page keeps what is already shown.
			if (commodities == null || commodities.size() < 1) {
				noDataLayout.setVisibility(View.VISIBLE);
				listView.setPullRefreshEnable(false);
			}
		}

		public List parseCommodities(JSONObject json) {
			List commodities = new ArrayList();
			try {
				// A missing key ends parsing without rethrowing; items parsed before the exception
				// are kept, so the result is never null.
				JSONArray commodityArray = json.getJSONArray("data");
				int size = commodityArray.length();
				for (int i = 0; i < size; i++) {
					JSONObject item = commodityArray.getJSONObject(i);
					CommodityEntity commodity = new CommodityEntity();
					commodity.setCreateTime(item
							.getString("commodities_exchange_create_time"));
					commodity.setNormalPrice(item.getString("normal_price"));
					commodity.setExchangeId(item
							.getString("commodities_exchange_id"));
					commodity.setName(item.getString("commodities_name"));
					commodity.setExchangePrice(item
							.getString("commodities_extchange_price"));
					commodity.setPublishName(item.getString("publish_name"));
					commodity.setTitle(item
							.getString("commodities_exchange_title"));
					commodity.setSummary(item
							.getString("commodities_exchange_summary"));
					commodity.setSomeNew(item.getString("some_new"));
					commodity.setStatus(item
							.getString("commodities_exchange_status"));
					commodity.setImageId(item.getString("image_id"));
					commodity.setImageUrl(item.getString("image_url"));
					commodities.add(commodity);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return commodities;
		}

		public void handleCommodities(List commodities) {
			stopLoading();
			// A load that failed before may have shown the no-data panel and turned pull-to-refresh off.
			noDataLayout.setVisibility(View.GONE);
			listView.setPullRefreshEnable(true);
			// Only the flag decides clearing here; page 1 by itself does not clear.
			if (clearOnLoad) {
				adapter.clearItems();
				CommoditySubstitueFragment.this.commodities = null;
			}
			if (commodities != null) {
				// Ten items is the full-page size: a reply of 10 enables load-more, while 9 or
				// fewer marks the end and disables it.
				if (commodities.size() < 10) {
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(true);
				}
				// The first batch after a clear becomes the field list itself, and later batches
				// are appended to it.
				if (CommoditySubstitueFragment.this.commodities == null) {
					CommoditySubstitueFragment.this.commodities = commodities;
				} else {
					CommoditySubstitueFragment.this.commodities
							.addAll(commodities);
				}
				updateAdapter();
			} else {
				listView.setPullLoadEnable(false);
			}
		}
	}
}
