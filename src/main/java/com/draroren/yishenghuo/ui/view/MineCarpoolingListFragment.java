/*
 * Lists carpools under three tabs: all carpools, those the user published, and those the user
 * joined. Every resume and every tab change calls loadCarpools. It installs a fresh adapter for
 * the checked tab and posts user_id and page 1 to the matching CarShare action: myPublish, myJoin
 * or lists. CarpoolListTask parses the "data" array into CarpoolingEntity items and fills the
 * adapter only while it is still the current one, so a late reply for an earlier tab is dropped.
 * Tapping a row opens the detail activity for the checked tab and passes both the id and the
 * entity.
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
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.CarpoolingEntity;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.ui.widget.adapter.CarpoolingAdapter;
import com.draroren.yishenghuo.ui.widget.adapter.CarpoolingJoinAdapter;
import com.draroren.yishenghuo.ui.widget.adapter.CarpoolingReleaseAdapter;
import com.draroren.yishenghuo.ui.widget.adapter.ImageListAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的拼车: 拼车广场 (CarpoolingAdapter), 我发布的 (CarpoolingReleaseAdapter), 我参与的 (CarpoolingJoinAdapter)
 */
@SuppressLint("ValidFragment")
public class MineCarpoolingListFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener,
		AdapterView.OnItemClickListener {
	private RadioGroup tabGroup;
	private ListView listView;
	private TextView noDataText;
	/**
	 * The adapter of the tab loaded last; each CarpoolListTask compares against it to discard
	 * replies from an earlier tab.
	 */
	private ImageListAdapter adapter;
	/**
	 * The rows last shown; onItemClick indexes it by list position, so it must be the same list
	 * that was given to the adapter.
	 */
	private List carpools;

	public MineCarpoolingListFragment() {
	}

	public MineCarpoolingListFragment(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.mine_carpooling_list_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle("我的拼车");
		showLeftBtn();
		setRightBtnText("发布");
		showRightBtn();
		View view = getView();
		tabGroup = (RadioGroup) view.findViewById(R.id.mine_carpooling_tabs);
		listView = (ListView) view.findViewById(R.id.mine_carpooling_list);
		noDataText = (TextView) view.findViewById(R.id.mine_carpooling_no_data);
		// Listeners are set here, but the first load waits for onResume, which follows
		// onActivityCreated.
		tabGroup.setOnCheckedChangeListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads every time the screen comes back, so a carpool published or cancelled in another
		// screen is reflected.
		loadCarpools();
	}

	@Override
	public void onRightBtnClick() {
		startActivity(new Intent(activity, CreateCarpoolingActivity.class));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		loadCarpools();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows exist only after onSuccess has set carpools and passed the same list to the
		// adapter, so the position indexes this list.
		CarpoolingEntity entity = (CarpoolingEntity) carpools.get(position);
		// The checked tab picks the target: release opens the published detail and join opens the
		// joined detail; any other id, including -1 when nothing is checked, opens the public
		// CarpoolingDetailActivity.
		int checked = tabGroup.getCheckedRadioButtonId();
		Intent intent;
		if (checked == R.id.mine_carpooling_tab_release) {
			intent = new Intent(activity, MineCarpoolingReleaseDetailActivity.class);
		} else if (checked == R.id.mine_carpooling_tab_join) {
			intent = new Intent(activity, MineCarpoolingJoinDetailActivity.class);
		} else {
			intent = new Intent(activity, CarpoolingDetailActivity.class);
		}
		intent.putExtra("id", entity.getId());
		// The entity travels as a Serializable extra; MineCarpoolingDetailFragment.show reads it
		// back under "entity".
		intent.putExtra("entity", entity);
		startActivity(intent);
	}

	private void loadCarpools() {
		// Example: with the join tab checked, the rows use CarpoolingJoinAdapter and the request
		// goes to the CarShare/myJoin action.
		int checked = tabGroup.getCheckedRadioButtonId();
		String action;
		if (checked == R.id.mine_carpooling_tab_release) {
			adapter = new CarpoolingReleaseAdapter(activity);
			action = "myPublish";
		} else if (checked == R.id.mine_carpooling_tab_join) {
			adapter = new CarpoolingJoinAdapter(activity);
			action = "myJoin";
		} else {
			adapter = new CarpoolingAdapter(activity);
			action = "lists";
		}
		// The new adapter must be assigned before the task is created, because the task captures
		// the current adapter as its tab when it is constructed.
		listView.setAdapter(adapter);
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userUid);
		// Only the first page is requested.
		params.put("page", "1");
		// Cancelable, with no progress dialog shown.
		new CarpoolListTask(activity, getString(R.string.please_wait_a_latter), true, false)
				.postJson("http://app.example/service/index.php?s=/Jmobile/CarShare/" + action, params);
	}

	/** One carpool as the lists and details read it. */
	static CarpoolingEntity parseCarpool(JSONObject item) throws JSONException {
		CarpoolingEntity entity = new CarpoolingEntity();
		entity.setId(item.getString("id"));
		entity.setImage(item.optString("image"));
		entity.setInitiator(item.optString("user_real_name"));
		entity.setStartPlace(item.optString("start_place"));
		entity.setDestination(item.optString("destination"));
		entity.setStartTime(item.optString("start_time"));
		entity.setDescription(item.optString("description"));
		entity.setCreateTime(item.optString("create_time"));
		entity.setEntryNum(item.optString("join_number"));
		List images = new ArrayList();
		JSONArray array = item.optJSONArray("images");
		// The null check in the loop condition covers a reply that has no "images" array.
		for (int i = 0; array != null && i < array.length(); i++) {
			images.add(array.getString(i));
		}
		entity.setImageList(images);
		return entity;
	}

	private class CarpoolListTask extends NetworkRequestHelper {
		/** The list of the tab that asked: a reply that comes after another tab was chosen is dropped */
		private final ImageListAdapter tabAdapter = adapter;

		public CarpoolListTask(Activity activity, String message, boolean cancelable, boolean showDialog) {
			super(activity, message, cancelable, showDialog);
		}

		@Override
		public Object parseResponse(JSONObject result) {
			List list = new ArrayList();
			try {
				// getJSONArray throws when "data" is missing or is not an array, which sends
				// control to the catch below.
				JSONArray array = result.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					list.add(parseCarpool(array.getJSONObject(i)));
				}
			} catch (JSONException e) {
				// The parse failure is recorded in lastError. The returned list still holds the
				// rows parsed before the failure, and it is empty if "data" itself was missing.
				lastError = new VolleyError("JSON解析错误");
			}
			return list;
		}

		@Override
		public void onSuccess(Object result) {
			// Example: the user taps "published" and then "joined" before the first reply arrives.
			// That reply's tabAdapter is the published adapter while adapter is now the joined
			// one, so it returns without touching carpools.
			if (tabAdapter != adapter) {
				return;
			}
			carpools = (List) result;
			adapter.setItems(carpools);
			// The empty-state text shows exactly when the reply had no rows.
			noDataText.setVisibility(carpools.isEmpty() ? View.VISIBLE : View.GONE);
		}

		@Override
		public void onError(VolleyError error) {
			// Only the current tab's failure shows the empty-state text; its adapter keeps
			// whatever it held.
			if (tabAdapter == adapter) {
				noDataText.setVisibility(View.VISIBLE);
			}
		}
	}
}
