/*
 * Shows the barter items the user has published. onActivityCreated binds a
 * CommoditySubstituteAdapter to the list. Every onResume posts user_id to the myLists service, so
 * the list is reloaded each time the screen comes back. ReleaseListTask turns the reply's data
 * array into CommodityEntity objects, which replace both the adapter items and commodities. A tap
 * sends the image id of the item at that position as the "id" extra to the detail screen.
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
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.CommodityEntity;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.ui.widget.adapter.CommoditySubstituteAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的发布: 用户发布的以物换物, 点击查看详情, 右上角发布
 */
@SuppressLint("ValidFragment")
public class MineReleaseListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private TextView noDataText;
	private CommoditySubstituteAdapter adapter;
	/**
	 * Same order as the adapter items. It is empty until the first successful reply, and each
	 * later reply replaces it whole rather than adding to it.
	 */
	private List<CommodityEntity> commodities = new ArrayList<CommodityEntity>();

	public MineReleaseListFragment() {
	}

	public MineReleaseListFragment(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mine_list_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle("我的发布");
		showLeftBtn();
		setRightBtnText("发布");
		showRightBtn();
		noDataText = (TextView) getView().findViewById(R.id.mine_list_no_data);
		ListView list = (ListView) getView().findViewById(R.id.mine_list);
		adapter = new CommoditySubstituteAdapter(activity);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userUid);
		// Posting from onResume also picks up items created in the form that the right button
		// opens.
		new ReleaseListTask(activity).postJson("http://api.example/app/index.php?s=/Jmobile/Shpzh/myLists", params);
	}

	@Override
	public void onRightBtnClick() {
		startActivity(new Intent(activity, CreatLivingGoodsActivity.class));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, ReplacementLivingGoodsActivity.class);
		// The only id parsed per item is image_id, and that is what the detail screen receives as
		// "id".
		intent.putExtra("id", commodities.get(position).getImageId());
		startActivity(intent);
	}

	private class ReleaseListTask extends NetworkRequestHelper {

		ReleaseListTask(Activity activity) {
			super(activity, activity.getString(R.string.please_wait_a_latter), true, false);
		}

		@Override
		public Object parseResponse(JSONObject result) {
			List<CommodityEntity> list = new ArrayList<CommodityEntity>();
			JSONArray data = result.optJSONArray("data");
			// A missing or non-array "data" gives an empty list, which onSuccess shows as the
			// no-data text.
			for (int i = 0; data != null && i < data.length(); i++) {
				JSONObject item = data.optJSONObject(i);
				CommodityEntity commodity = new CommodityEntity();
				commodity.setTitle(item.optString("commodities_exchange_title"));
				commodity.setSummary(item.optString("commodities_exchange_summary"));
				commodity.setName(item.optString("commodities_name"));
				commodity.setExchangePrice(item.optString("commodities_extchange_price"));
				commodity.setNormalPrice(item.optString("normal_price"));
				commodity.setPublishName(item.optString("publish_name"));
				commodity.setSomeNew(item.optString("some_new"));
				commodity.setStatus(item.optString("commodities_exchange_status"));
				commodity.setCreateTime(item.optString("commodities_exchange_create_time"));
				commodity.setImageId(item.optString("image_id"));
				commodity.setImageUrl(item.optString("image_url"));
				list.add(commodity);
			}
			return list;
		}

		@Override
		public void onSuccess(Object result) {
			commodities = (List<CommodityEntity>) result;
			adapter.setItems(commodities);
			noDataText.setVisibility(commodities.isEmpty() ? View.VISIBLE : View.GONE);
		}

		@Override
		public void onError(VolleyError error) {
			// On failure only the no-data text is shown; items from an earlier load stay in the
			// adapter and in commodities.
			noDataText.setVisibility(View.VISIBLE);
		}
	}
}
