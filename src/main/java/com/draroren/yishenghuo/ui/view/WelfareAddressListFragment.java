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
import com.draroren.yishenghuo.core.db.LocalDatabase;
import com.draroren.yishenghuo.core.entity.MyAddressEntity;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.ui.widget.XListView;
import com.draroren.yishenghuo.ui.widget.adapter.SelectAddressAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 福利的收货地址: 从我的地址中选一个提交 (extras name, price, id 商品; is_change "1" 首次, "2" 修改 addr_id)
 */
@SuppressLint("ValidFragment")
public class WelfareAddressListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private XListView listView;
	private SelectAddressAdapter adapter;
	private LinearLayout noDataLayout;
	private List addresses;

	public WelfareAddressListFragment() {
	}

	public WelfareAddressListFragment(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.select_address_list_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle(activity.getIntent().getStringExtra("name") + " ￥" + activity.getIntent().getStringExtra("price"));
		showLeftBtn();
		View view = getView();
		noDataLayout = (LinearLayout) view.findViewById(R.id.select_address_layout_no_data);
		listView = (XListView) view.findViewById(R.id.select_address_list);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		adapter = new SelectAddressAdapter(activity);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		view.findViewById(R.id.select_address_layout_administration_address).setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		addresses = LocalDatabase.getInstance(activity).getAddresses(userUid);
		adapter.setItems(addresses);
		noDataLayout.setVisibility(addresses.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.select_address_layout_administration_address) {
			startActivity(new Intent(activity, MyShippingAddressActivity.class));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = activity.getIntent();
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_uid", userUid);
		params.put("goods_id", intent.getStringExtra("id"));
		params.put("goods_name", intent.getStringExtra("name"));
		params.put("address_id", ((MyAddressEntity) addresses.get((int) id)).getId());
		params.put("is_change", intent.getStringExtra("is_change"));
		params.put("addr_id", intent.getStringExtra("addr_id"));
		new WelfareAddressTask(activity).postJson("http://service.example/app/index.php?s=/Jmobile/Welfare/saveAddress", params);
	}

	private class WelfareAddressTask extends NetworkRequestHelper {

		WelfareAddressTask(Activity activity) {
			super(activity, getString(R.string.please_wait_a_latter), false, true);
		}

		@Override
		public Object parseResponse(JSONObject result) {
			return result.optString("info");
		}

		@Override
		public void onSuccess(Object result) {
			showToast((String) result, activity);
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}

		@Override
		public void onError(VolleyError error) {
			showToast(error.getMessage(), activity);
		}
	}
}
