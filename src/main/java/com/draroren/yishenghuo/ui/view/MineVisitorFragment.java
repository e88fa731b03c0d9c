/*
 * Shows the visitors the current user has registered. onActivityCreated binds an empty
 * VisitorAdapter to the list and then posts the user id to the visitor list endpoint. The inner
 * task turns the response's data array into MineVisitorEntity objects. On success the adapter
 * receives that list, and the no-data text shows only when it is empty; any request error shows
 * the no-data text instead. The adapter and the no-data view must exist before the request is
 * posted, because both callbacks use them.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.MineVisitorEntity;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.ui.widget.adapter.VisitorAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的访客: 用户登记过的访客
 */
@SuppressLint("ValidFragment")
public class MineVisitorFragment extends BaseFragment {

	private TextView noDataText;
	private VisitorAdapter adapter;

	public MineVisitorFragment() {
	}

	/**
	 * Keeps the hosting activity for the adapter, the request helper and string lookups.
	 */
	public MineVisitorFragment(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mine_list_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle("我的访客");
		showLeftBtn();
		noDataText = (TextView) getView().findViewById(R.id.mine_list_no_data);
		adapter = new VisitorAdapter(activity);
		((ListView) getView().findViewById(R.id.mine_list)).setAdapter(adapter);
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userUid);
		new VisitorListTask(activity).postJson("http://community.example/app/index.php?s=/Jmobile/Visitor/lists", params);
	}

	private class VisitorListTask extends NetworkRequestHelper {

		VisitorListTask(Activity activity) {
			super(activity, activity.getString(R.string.please_wait_a_latter), true, true);
		}

		@Override
		public Object parseResponse(JSONObject result) {
			List<MineVisitorEntity> visitors = new ArrayList<MineVisitorEntity>();
			JSONArray data = result.optJSONArray("data");
			// A missing data array gives an empty list, so onSuccess shows the no-data text
			// instead of failing.
			for (int i = 0; data != null && i < data.length(); i++) {
				// Each element is expected to be a JSON object; optString fills any absent field
				// with an empty string.
				JSONObject item = data.optJSONObject(i);
				MineVisitorEntity visitor = new MineVisitorEntity();
				visitor.setName(item.optString("name"));
				visitor.setPhone(item.optString("phone"));
				visitor.setSex(item.optString("sex"));
				visitor.setStatus(item.optString("status"));
				visitor.setTime(item.optString("time"));
				visitors.add(visitor);
			}
			return visitors;
		}

		@Override
		public void onSuccess(Object result) {
			List visitors = (List) result;
			adapter.setItems(visitors);
			// An empty array, as in data [], makes the text VISIBLE; a single visitor hides it
			// with GONE.
			noDataText.setVisibility(visitors.isEmpty() ? View.VISIBLE : View.GONE);
		}

		@Override
		public void onError(VolleyError error) {
			noDataText.setVisibility(View.VISIBLE);
		}
	}
}
