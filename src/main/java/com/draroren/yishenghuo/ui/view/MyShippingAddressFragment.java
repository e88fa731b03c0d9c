/*
 * Manages the user's shipping addresses. The list is loaded on start, on pull-to-refresh, after
 * returning from the add or edit screen, and after every set-default or delete request, whether or
 * not that request succeeded. Adapter callbacks send edits to EditShippingAddressActivity. Deletes
 * and default changes become one POST to the shared endpoint prefix plus the action name. The list
 * is fetched through AddressCacheTask, whose success handler also rewrites the locally cached
 * addresses; this fragment then updates the adapter and the empty view, and flags the address
 * picker for refresh.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.ui.widget.XListView;
import com.draroren.yishenghuo.ui.widget.adapter.MyAddressAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 管理收货地址: 设为默认, 编辑, 删除, 新增; 每次变动后重新获取列表并更新本地缓存
 */
@SuppressLint("ValidFragment")
public class MyShippingAddressFragment extends BaseFragment implements MyAddressAdapter.AddressActionListener,
		XListView.OnXListViewListener {

	/**
	 * Endpoint prefix; the action name (lists, del or setDefault) is appended to it.
	 */
	private static final String URL = "http://service.example/app/index.php?s=/Jmobile/ShippingAddress/";
	MyAddressAdapter adapter;
	int detailRequestCode = 100;
	private int editRequestCode = 200;
	private XListView listView;
	private LinearLayout noDataLayout;

	public MyShippingAddressFragment() {
	}

	public MyShippingAddressFragment(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.my_address_list_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle("管理收货地址");
		showLeftBtn();
		setRightBtnText("新增");
		showRightBtn();
		noDataLayout = (LinearLayout) getView().findViewById(R.id.my_address_no_data);
		listView = (XListView) getView().findViewById(R.id.my_address_list);
		adapter = new MyAddressAdapter(activity);
		adapter.setListener(this);
		listView.setAdapter(adapter);
		// Only pull-to-refresh is used; loading more is turned off because the list is always
		// requested as page 1.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new MyShippingAddressItemClickListener(this));
		loadAddresses();
	}

	@Override
	public void onRightBtnClick() {
		// Any return from the add screen, a cancel included, triggers a reload, because
		// onActivityResult ignores the codes.
		startActivityForResult(new Intent(activity, AddShippingAddressActivity.class), editRequestCode);
	}

	@Override
	public void onEdit(String addressId) {
		Intent intent = new Intent(activity, EditShippingAddressActivity.class);
		intent.putExtra("id", addressId);
		startActivityForResult(intent, editRequestCode);
	}

	@Override
	public void onDelete(String addressId) {
		changeAddress("del", addressId);
	}

	@Override
	public void onSetDefault(String addressId) {
		changeAddress("setDefault", addressId);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads for every request and result code, so a cancelled add or edit still fetches the
		// list again.
		loadAddresses();
	}

	@Override
	public void onRefresh() {
		loadAddresses();
	}

	@Override
	public void onLoadMore() {
	}

	private void changeAddress(String action, String addressId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_uid", userUid);
		params.put("id", addressId);
		// For example, action "del" posts user_uid and id to the prefix followed by "del".
		new AddressChangeTask(activity).postJson(URL + action, params);
	}

	private void loadAddresses() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_uid", userUid);
		// Always page 1; the list is shown without paging.
		params.put("page", "1");
		new AddressListTask(activity).postJson(URL + "lists", params);
	}

	private class AddressChangeTask extends NetworkRequestHelper {

		AddressChangeTask(Activity activity) {
			super(activity);
		}

		@Override
		public Object parseResponse(JSONObject result) {
			return result.optString("info");
		}

		@Override
		public void onSuccess(Object result) {
			showToast((String) result, activity);
			loadAddresses();
		}

		@Override
		public void onError(VolleyError error) {
			showToast(error.getMessage(), activity);
			// The list is fetched again even on failure, so the screen shows the server's actual
			// state.
			loadAddresses();
		}
	}

	/** The address list as the login cache reads it (BaseFragment.AddressCacheTask, which also rewrites the cache), shown here. */
	private class AddressListTask extends AddressCacheTask {

		AddressListTask(Activity activity) {
			super(activity, userUid);
		}

		@Override
		public void onSuccess(Object result) {
			// The pull-to-refresh spinner is stopped first so that it ends on every outcome.
			listView.stopRefresh();
			// 选择地址界面读取本地缓存: 与服务器保持一致
			super.onSuccess(result);
			// When lastError is set, the screen keeps its current list and the picker flag is left
			// unchanged.
			if (lastError != null) {
				return;
			}
			List addresses = (List) result;
			adapter.setEntities(addresses);
			noDataLayout.setVisibility(addresses.isEmpty() ? View.VISIBLE : View.GONE);
			// Tells SelectAddressListFragment to reload, because it reads the cache that was just
			// rewritten.
			SelectAddressListFragment.needRefresh = true;
		}

		@Override
		public void onError(VolleyError error) {
			// Only the spinner is stopped; the list and the empty view keep their previous state.
			listView.stopRefresh();
		}
	}
}
