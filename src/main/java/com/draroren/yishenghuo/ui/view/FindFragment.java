/*
 * Shows merchant ads for the current city, loaded once when the view is ready. The request carries
 * GlobalConstants.cityId, and AdvertisingTask turns the data array into ADEntity items for
 * AdvertisingAdapter. The no-data label shows when the list is empty or the request fails. The
 * right button opens CommoditySubstitueActivity.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.GlobalConstants;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.ADEntity;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.ui.widget.adapter.AdvertisingAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发现: 商家广告列表 (AdvertisingAdapter)
 */
@SuppressLint("ValidFragment")
public class FindFragment extends BaseFragment {
	private AdvertisingAdapter adapter;
	private TextView noDataText;

	public FindFragment() {
	}

	public FindFragment(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.find_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitleRes(R.string.tab_find);
		setRightBtnText("生活品置换");
		showRightBtn();
		adapter = new AdvertisingAdapter(activity);
		((ListView) getView().findViewById(R.id.find_list)).setAdapter(adapter);
		noDataText = (TextView) getView().findViewById(R.id.find_no_data);
		Map<String, String> params = new HashMap<String, String>();
		params.put("city_id", GlobalConstants.cityId);
		new AdvertisingTask().postJson("http://community.example/app/index.php?s=/Jmobile/Adv/merchantLists", params);
	}

	@Override
	public void onRightBtnClick() {
		startActivity(new Intent(activity, CommoditySubstitueActivity.class));
	}

	private class AdvertisingTask extends NetworkRequestHelper {
		AdvertisingTask() {
			// The last argument, false, means no progress dialog is shown, so the list loads
			// without blocking the screen.
			super(FindFragment.this.activity, FindFragment.this.activity.getString(R.string.please_wait_a_latter), true, false);
		}

		@Override
		public Object parseResponse(JSONObject result) {
			List list = new ArrayList();
			try {
				// A missing field in an item falls back to an empty string through optString; only
				// a missing data array or an item that is not an object throws.
				JSONArray array = result.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					ADEntity entity = new ADEntity();
					entity.setTitle(item.optString("title"));
					entity.setImgUrl(item.optString("image"));
					entity.setMerchantName(item.optString("merchant_name"));
					entity.setAddress(item.optString("address"));
					entity.setTradeNum(item.optString("trade_num"));
					list.add(entity);
				}
			} catch (JSONException e) {
				lastError = new VolleyError("JSON解析错误");
			}
			return list;
		}

		@Override
		public void onSuccess(Object result) {
			adapter.setItems((List) result);
			// An empty reply shows the no-data label, and a non-empty reply hides it.
			noDataText.setVisibility(((List) result).isEmpty() ? View.VISIBLE : View.GONE);
		}

		@Override
		public void onError(VolleyError error) {
			// The adapter keeps whatever it held before; only the label is shown.
			noDataText.setVisibility(View.VISIBLE);
		}
	}
}
