/*
 * Lists the user's repair requests with a type filter. onActivityCreated wires the list and the
 * type picker, then starts two independent requests. TypeListTask fills the picker with a leading
 * all-types entry followed by the server's types, and loadList posts user_id and the current
 * typeId to the repair list service. RepairListTask refills repairIds alongside the entities, so a
 * tap opens MineRepairDetailActivity with the id at that position.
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
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.MineRepairsContentEntity;
import com.draroren.yishenghuo.core.entity.RepairTypeEntity;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.ui.widget.adapter.RepairsAdapter;
import com.draroren.yishenghuo.utils.DateFormatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的报修: 按类型筛选的报修列表, 点击查看详情
 */
@SuppressLint("ValidFragment")
public class MineRepairsFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	/**
	 * Type id sent with every list request. Its start value equals the id of the first picker
	 * entry, so the first load and choosing that entry ask for the same thing.
	 */
	String typeId = "";
	/**
	 * Picker entries in display order; once the type list has loaded, index 0 is always the added
	 * all-types entry.
	 */
	List<RepairTypeEntity> typeList = new ArrayList<RepairTypeEntity>();
	TextView typeText;
	View typeListLayout;
	private ListView typeListView;
	private TextView noDataText;
	private RepairsAdapter adapter;
	/**
	 * Cleared and refilled inside RepairListTask.parseResponse, one id per repair in list order;
	 * onItemClick indexes it by row position.
	 */
	private final List<String> repairIds = new ArrayList<String>();

	public MineRepairsFragment() {
	}

	public MineRepairsFragment(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mine_repairs_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle("我的报修");
		showLeftBtn();
		View view = getView();
		typeText = (TextView) view.findViewById(R.id.mine_repairs_type);
		// The chained assignment stores the picker list both as the View that onClick shows and
		// hides and as the ListView that gets the adapter.
		typeListLayout = typeListView = (ListView) view.findViewById(R.id.mine_repairs_type_list);
		noDataText = (TextView) view.findViewById(R.id.mine_repairs_no_data);
		ListView list = (ListView) view.findViewById(R.id.mine_repairs_list);
		adapter = new RepairsAdapter(activity);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		typeText.setOnClickListener(this);
		typeListView.setOnItemClickListener(new MineRepairsTypeItemClickListener(this));
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userUid);
		new TypeListTask(activity).postJson("http://api.example/app/index.php?s=/Jmobile/Repair/typeLists", params);
		// The list request does not wait for the type list, so it goes out with the starting
		// typeId.
		loadList(true, true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.mine_repairs_type) {
			typeListLayout.setVisibility(typeListLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, MineRepairDetailActivity.class);
		intent.putExtra("id", repairIds.get(position));
		startActivity(intent);
	}

	/** Loads the user's repairs of the chosen type (all when typeId is empty). */
	void loadList(boolean showDialog, boolean refresh) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userUid);
		params.put("repair_type_id", typeId);
		// The waiting message and showDialog go to NetworkRequestHelper; only typeId differs
		// between calls.
		new RepairListTask(activity, getString(R.string.please_wait_a_latter), true, showDialog)
				.postJson("http://api.example/app/index.php?s=/Jmobile/Repair/lists", params);
	}

	private class TypeListTask extends NetworkRequestHelper {

		TypeListTask(Activity activity) {
			super(activity);
		}

		@Override
		public Object parseResponse(JSONObject result) {
			List<RepairTypeEntity> types = new ArrayList<RepairTypeEntity>();
			RepairTypeEntity all = new RepairTypeEntity();
			// This entry is added before parsing, so the picker offers it even when data is
			// missing or empty.
			all.setId("");
			all.setName("全部类型");
			types.add(all);
			JSONArray data = result.optJSONArray("data");
			// optJSONArray gives null for a missing or non-array data field, and the loop
			// condition turns that into zero iterations.
			for (int i = 0; data != null && i < data.length(); i++) {
				RepairTypeEntity type = new RepairTypeEntity();
				type.setId(data.optJSONObject(i).optString("repair_type_id"));
				type.setName(data.optJSONObject(i).optString("repair_type_name"));
				types.add(type);
			}
			return types;
		}

		@Override
		public void onSuccess(Object result) {
			typeList = (List<RepairTypeEntity>) result;
			List<String> names = new ArrayList<String>();
			for (RepairTypeEntity type : typeList) {
				names.add(type.getName());
			}
			typeListView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names));
		}

		@Override
		public void onError(VolleyError error) {
		}
	}

	private class RepairListTask extends NetworkRequestHelper {

		RepairListTask(Activity activity, String message, boolean cancelable, boolean showDialog) {
			super(activity, message, cancelable, showDialog);
		}

		@Override
		public Object parseResponse(JSONObject result) {
			List<MineRepairsContentEntity> repairs = new ArrayList<MineRepairsContentEntity>();
			// Clearing here keeps repairIds the same length as the new entities. For example, 5
			// repairs followed by a reply with 2 leaves exactly 2 ids.
			repairIds.clear();
			JSONArray data = result.optJSONArray("data");
			for (int i = 0; data != null && i < data.length(); i++) {
				JSONObject item = data.optJSONObject(i);
				MineRepairsContentEntity repair = new MineRepairsContentEntity();
				repair.setImageUrl(item.optString("image"));
				repair.setName(item.optString("repair_type_name"));
				repair.setState(item.optString("repair_status"));
				repair.setContent(item.optString("repair_summary"));
				repair.setTime(DateFormatUtils.formatTimestamp(item.optString("repair_appo_time")));
				repairs.add(repair);
				repairIds.add(item.optString("repair_id"));
			}
			return repairs;
		}

		@Override
		public void onSuccess(Object result) {
			List repairs = (List) result;
			adapter.setItems(repairs);
			noDataText.setVisibility(repairs.isEmpty() ? View.VISIBLE : View.GONE);
		}

		@Override
		public void onError(VolleyError error) {
			// On failure the previous rows stay in the adapter and only the no-data text is shown.
			noDataText.setVisibility(View.VISIBLE);
		}
	}
}
