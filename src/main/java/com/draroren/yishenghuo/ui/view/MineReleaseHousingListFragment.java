/*
 * Shows the houses the user has published, with a radio group switching between rent and sale.
 * Every onResume and every tab change calls loadHouses, which installs a fresh adapter of the
 * tab's type and posts user_id to that tab's myLists URL. Each HouseListTask remembers the adapter
 * that was current when it was made. It fills that adapter and replaces ids only if the adapter is
 * still the current one. A tap opens the rent or sale edit screen with the id at the tapped
 * position.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.HouseRentEntity;
import com.draroren.yishenghuo.core.entity.HouseSaleEntity;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.ui.widget.adapter.HouseRentAdapter;
import com.draroren.yishenghuo.ui.widget.adapter.HouseSaleAdapter;
import com.draroren.yishenghuo.ui.widget.adapter.ImageListAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我发布的房屋: 出租 (HouseRentAdapter), 出售 (HouseSaleAdapter); 点击修改, 右上角发布
 */
@SuppressLint("ValidFragment")
public class MineReleaseHousingListFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener,
		AdapterView.OnItemClickListener, DialogInterface.OnClickListener {
	private RadioGroup tabGroup;
	private ListView listView;
	private TextView noDataText;
	private ImageListAdapter adapter;
	/**
	 * Listing ids in the same order as the adapter's items. The whole list is replaced by the
	 * current tab's successful reply, so positions from onItemClick match the list shown.
	 */
	private List<String> ids = new ArrayList<String>();

	public MineReleaseHousingListFragment() {
	}

	public MineReleaseHousingListFragment(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.mine_release_housing_list_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle("我的房屋发布");
		showLeftBtn();
		setRightBtnText("发布");
		showRightBtn();
		View view = getView();
		tabGroup = (RadioGroup) view.findViewById(R.id.mine_release_housing_tabs);
		listView = (ListView) view.findViewById(R.id.mine_release_housing_list);
		noDataText = (TextView) view.findViewById(R.id.mine_release_housing_no_data);
		tabGroup.setOnCheckedChangeListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		loadHouses();
	}

	private boolean isRent() {
		// Any checked id other than the sale tab counts as rent, including no selection (-1).
		return tabGroup.getCheckedRadioButtonId() != R.id.mine_release_housing_tab_sale;
	}

	@Override
	public void onRightBtnClick() {
		new AlertDialog.Builder(activity).setItems(new String[] { "发布出租", "发布出售" }, this).create().show();
	}

	/** 发布出租 / 发布出售 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog lists rent first, so item 0 opens the rent form and any other index opens the
		// sale form.
		startActivity(new Intent(activity, which == 0 ? ReleasedHouseRentActivity.class : ReleasedHouseSaleActivity.class));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		loadHouses();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A tab change installs an empty adapter at once. Taps therefore only reach rows of the
		// current tab, and ids was last set by that tab's reply.
		Intent intent = new Intent(activity, isRent() ? UpdateRentDetailActivity.class : UpdateSaleDetailActivity.class);
		intent.putExtra("id", ids.get(position));
		startActivity(intent);
	}

	private void loadHouses() {
		// The adapter must be assigned before the task is built, because the task's field
		// initializer captures it to tell its reply apart from later ones.
		adapter = isRent() ? new HouseRentAdapter(activity) : new HouseSaleAdapter(activity);
		listView.setAdapter(adapter);
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userUid);
		new HouseListTask(activity, isRent()).postJson(HouseReleaseFragment.URL
				+ (isRent() ? "HouseRent" : "HouseSale") + "/myLists", params);
	}

	private class HouseListTask extends NetworkRequestHelper {
		/**
		 * Fixed at creation, so the reply is parsed for the tab that asked even if the tab has
		 * changed since.
		 */
		final boolean rent;
		/** The list of the tab that asked: a reply that comes after another tab was chosen is dropped */
		private final ImageListAdapter tabAdapter = adapter;
		/**
		 * Ids gathered by this task alone; they become ids only when onSuccess accepts the reply.
		 */
		private final List<String> tabIds = new ArrayList<String>();

		HouseListTask(Activity activity, boolean rent) {
			super(activity, activity.getString(R.string.please_wait_a_latter), true, false);
			this.rent = rent;
		}

		@Override
		public Object parseResponse(JSONObject result) {
			List list = new ArrayList();
			try {
				JSONArray array = result.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					// The id is recorded before the entity is built, so both lists grow in step. A
					// missing id makes getString throw, which stops the loop.
					tabIds.add(item.getString("id"));
					if (rent) {
						HouseRentEntity entity = new HouseRentEntity();
						entity.setId(item.getString("id"));
						entity.setTitle(item.optString("title"));
						entity.setImageUrl(item.optString("image"));
						entity.setMoney(item.optString("money"));
						entity.setRentType(item.optString("rent_type"));
						entity.setDecorateType(item.optString("decorate_type"));
						entity.setStatus(item.optString("status"));
						entity.setTime(item.optString("time"));
						list.add(entity);
					} else {
						HouseSaleEntity entity = new HouseSaleEntity();
						entity.setId(item.getString("id"));
						entity.setTitle(item.optString("title"));
						entity.setImageUrl(item.optString("image"));
						entity.setMoney(item.optString("money"));
						entity.setLoanType(item.optString("loan_type"));
						entity.setDecorateType(item.optString("decorate_type"));
						entity.setStatus(item.optString("status"));
						entity.setTime(item.optString("time"));
						list.add(entity);
					}
				}
			} catch (JSONException e) {
				// On a parse error the loop stops, and the entries read so far are still returned
				// with lastError set.
				lastError = new VolleyError("JSON解析错误");
			}
			return list;
		}

		@Override
		public void onSuccess(Object result) {
			// A reply for a tab that is no longer shown is dropped, leaving the current adapter
			// and ids untouched.
			if (tabAdapter != adapter) {
				return;
			}
			ids = tabIds;
			List list = (List) result;
			adapter.setItems(list);
			noDataText.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
		}

		@Override
		public void onError(VolleyError error) {
			if (tabAdapter == adapter) {
				noDataText.setVisibility(View.VISIBLE);
			}
		}
	}
}
