/*
 * Lists the user's complaints, filtered by a type chosen from a drop-down list. onActivityCreated
 * fetches type names from Complaint/typeLists and, without waiting, loads all complaints from
 * Complaint/lists with an empty type_id. Tapping the type label shows or hides the type list, and
 * a chosen entry goes to MineContentrsTypeItemClickListener. ComplaintListTask fills the adapter
 * and the parallel complaintIds list, which maps a tapped row to the id sent to
 * ContentrsContentActivity.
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
import com.draroren.yishenghuo.core.entity.MineContentrsContentEntity;
import com.draroren.yishenghuo.core.entity.TypeEntity;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.ui.widget.adapter.MineContentsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的投诉: 按类型筛选的投诉列表, 点击查看详情
 */
@SuppressLint("ValidFragment")
public class MineContentrsFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	static final String URL = "http://api.example/app/index.php?s=/Jmobile/Complaint/";
	/**
	 * Empty means all types; it is sent as type_id on every list request.
	 */
	String typeId = "";
	/**
	 * Empty until the type reply arrives. After that, entry 0 is the "全部类型" item with an empty id,
	 * followed by the server's types in order, so row i of the type list is typeList.get(i).
	 */
	List<TypeEntity> typeList = new ArrayList<TypeEntity>();
	TextView typeText;
	View typeListLayout;
	private ListView typeListView;
	private TextView noDataText;
	private MineContentsAdapter adapter;
	/**
	 * Server ids in row order, rebuilt by each list reply and read by onItemClick.
	 */
	private final List<String> complaintIds = new ArrayList<String>();

	public MineContentrsFragment() {
	}

	public MineContentrsFragment(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mine_contentrs_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle("我的投诉");
		showLeftBtn();
		View view = getView();
		typeText = (TextView) view.findViewById(R.id.mine_contentrs_type);
		// The chained assignment makes typeListLayout and typeListView the same ListView, whose
		// visibility onClick toggles.
		typeListLayout = typeListView = (ListView) view.findViewById(R.id.mine_contentrs_type_list);
		noDataText = (TextView) view.findViewById(R.id.mine_contentrs_no_data);
		ListView list = (ListView) view.findViewById(R.id.mine_contentrs_list);
		adapter = new MineContentsAdapter(activity);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		// The fragment itself is the click listener, so taps on the type label reach onClick.
		typeText.setOnClickListener(this);
		typeListView.setOnItemClickListener(new MineContentrsTypeItemClickListener(this));
		// The type request and the complaint request below run side by side; the complaint list
		// does not depend on the types.
		new TypeListTask(activity).postJson(URL + "typeLists", new HashMap<String, String>());
		loadList(true, true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.mine_contentrs_type) {
			// Each tap on the type label flips the list between visible and gone.
			typeListLayout.setVisibility(typeListLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, ContentrsContentActivity.class);
		// complaintIds is kept in row order, so the tapped position gives that complaint's id.
		intent.putExtra("id", complaintIds.get(position));
		startActivity(intent);
	}

	/** Loads the user's complaints of the chosen type (all when typeId is empty). */
	void loadList(boolean showDialog, boolean refresh) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userUid);
		params.put("type_id", typeId);
		// The complaint request shows a progress dialog only when showDialog is true.
		new ComplaintListTask(activity, showDialog).postJson(URL + "lists", params);
	}

	private class TypeListTask extends NetworkRequestHelper {

		TypeListTask(Activity activity) {
			// Built with the activity alone, unlike the other tasks, which also pass a message and
			// dialog flags.
			super(activity);
		}

		@Override
		public Object parseResponse(JSONObject result) {
			List<TypeEntity> types = new ArrayList<TypeEntity>();
			TypeEntity all = new TypeEntity();
			// The empty id matches the initial typeId, so picking this entry asks for every type.
			all.setId("");
			all.setName("全部类型");
			types.add(all);
			JSONArray data = result.optJSONArray("data");
			for (int i = 0; data != null && i < data.length(); i++) {
				TypeEntity type = new TypeEntity();
				type.setId(data.optJSONObject(i).optString("id"));
				type.setName(data.optJSONObject(i).optString("name"));
				types.add(type);
			}
			return types;
		}

		@Override
		public void onSuccess(Object result) {
			typeList = (List<TypeEntity>) result;
			List<String> names = new ArrayList<String>();
			for (TypeEntity type : typeList) {
				names.add(type.getName());
			}
			// Rows show the type names in the same order as typeList.
			typeListView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names));
		}

		/**
		 * A failed type request leaves the type list empty, but the complaints still load.
		 */
		@Override
		public void onError(VolleyError error) {
		}
	}

	private class ComplaintListTask extends NetworkRequestHelper {

		ComplaintListTask(Activity activity, boolean showDialog) {
			super(activity, activity.getString(R.string.please_wait_a_latter), true, showDialog);
		}

		@Override
		public Object parseResponse(JSONObject result) {
			List<MineContentrsContentEntity> complaints = new ArrayList<MineContentrsContentEntity>();
			// Cleared when each reply is parsed, so the ids always match the rows that reply
			// produces.
			complaintIds.clear();
			JSONArray data = result.optJSONArray("data");
			for (int i = 0; data != null && i < data.length(); i++) {
				JSONObject item = data.optJSONObject(i);
				MineContentrsContentEntity complaint = new MineContentrsContentEntity();
				complaint.setName(item.optString("type_name"));
				complaint.setStatus(item.optString("status"));
				complaint.setContent(item.optString("content"));
				complaint.setTime(item.optString("create_time"));
				complaints.add(complaint);
				complaintIds.add(item.optString("id"));
			}
			return complaints;
		}

		@Override
		public void onSuccess(Object result) {
			List complaints = (List) result;
			adapter.setItems(complaints);
			noDataText.setVisibility(complaints.isEmpty() ? View.VISIBLE : View.GONE);
		}

		@Override
		public void onError(VolleyError error) {
			// A failed request shows the empty-state text and leaves the rows as they were.
			noDataText.setVisibility(View.VISIBLE);
		}
	}
}
