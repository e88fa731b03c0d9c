/*
 * Base class for server-backed list screens. onActivityCreated installs the subclass adapter,
 * calls initScreen and then loadList. loadList posts listUrl with listParams, which holds the user
 * id and page 1. ListTask turns each element of "data" into an item through parseItem, and
 * showItems copies the results into the shared items list and refreshes the adapter. Subclasses
 * supply the adapter, the URL and the row parser, and may override onItemClick, which does nothing
 * here.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.ui.widget.adapter.ImageListAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 物业/福利类列表界面: 标题, 从服务器取列表, 显示在ListView中, 无数据时显示提示
 */
@SuppressLint("ValidFragment")
public abstract class PropertyListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	protected ListView listView;
	protected TextView emptyView;
	/**
	 * Read by subclasses' onItemClick; showItems replaces its contents on each load and never
	 * appends across loads.
	 */
	protected final List items = new ArrayList();

	public PropertyListFragment() {
	}

	public PropertyListFragment(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.property_list_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		showLeftBtn();
		listView = (ListView) getView().findViewById(R.id.property_list_view);
		emptyView = (TextView) getView().findViewById(R.id.property_list_empty);
		// The adapter is set before initScreen and loadList, so the results of the first load
		// always have an adapter to refresh.
		listView.setAdapter(createAdapter());
		listView.setOnItemClickListener(this);
		initScreen();
		loadList();
	}

	/** 标题等 */
	protected abstract void initScreen();

	protected abstract BaseAdapter createAdapter();

	protected abstract String listUrl();

	/** 一行数据转为列表项 */
	protected abstract Object parseItem(JSONObject json) throws JSONException;

	protected Map<String, String> listParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userUid);
		// Only the first page is requested here; subclasses can override this method to change the
		// parameters.
		params.put("page", "1");
		return params;
	}

	protected void loadList() {
		new ListTask(activity).postJson(listUrl(), listParams());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	void showItems(List result) {
		// Clearing and refilling keeps the same list object, so any adapter holding a reference to
		// items sees the new rows.
		items.clear();
		items.addAll(result);
		BaseAdapter adapter = (BaseAdapter) listView.getAdapter();
		// ImageListAdapter receives the list through setItems; any other adapter is only notified,
		// so it has to read its rows from items itself.
		if (adapter instanceof ImageListAdapter) {
			((ImageListAdapter) adapter).setItems(items);
		} else {
			adapter.notifyDataSetChanged();
		}
		// The empty hint follows the item count, so the empty list shown after a network failure
		// also displays it.
		emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private class ListTask extends NetworkRequestHelper {

		ListTask(Activity activity) {
			super(activity, getString(R.string.please_wait_a_latter), true, true);
		}

		@Override
		public Object parseResponse(JSONObject result) {
			List list = new ArrayList();
			try {
				JSONArray data = result.getJSONArray("data");
				for (int i = 0; i < data.length(); i++) {
					// One bad row ends the loop; rows parsed before it stay in the returned list,
					// but onSuccess then shows only the error toast.
					list.add(parseItem(data.getJSONObject(i)));
				}
			} catch (JSONException e) {
				lastError = new VolleyError("JSON解析错误");
			}
			return list;
		}

		@Override
		public void onSuccess(Object result) {
			if (lastError == null) {
				showItems((List) result);
			} else {
				showToast(lastError.getMessage(), activity);
			}
		}

		@Override
		public void onError(VolleyError error) {
			// A network failure clears the list and shows the empty hint before the error toast.
			showItems(new ArrayList());
			showToast(error.getMessage(), activity);
		}
	}
}
