/*
 * Shows the user's favourites in three tabs and lets the supermarket and home-service tabs delete
 * entries. loadList posts user_id and the tab's type code to Collection/lists. CollectionTask then
 * builds one entity per row, fills the parallel ids list and installs a new adapter for that type.
 * In editing mode rows are built with delete state "1", and tapping a row posts its id to
 * Collection/del and reloads the list afterwards. Changing tab leaves editing mode; the right
 * button toggles it and is hidden on the mall tab.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.draroren.yishenghuo.core.entity.CollectionCommodityEntity;
import com.draroren.yishenghuo.core.entity.CollectionShangmenEntity;
import com.draroren.yishenghuo.core.entity.MyFavoriteEntity;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.ui.widget.adapter.CollectionCommodityAdapter;
import com.draroren.yishenghuo.ui.widget.adapter.CollectionShangmenAdapter;
import com.draroren.yishenghuo.ui.widget.adapter.FavoriteAdapter;
import com.draroren.yishenghuo.ui.widget.adapter.ImageListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的收藏: 商城 (FavoriteAdapter), 超市商品 (CollectionCommodityAdapter), 上门服务 (CollectionShangmenAdapter).
 * 超市和上门可"编辑": 行显示删除, 点击该行即删除该收藏
 */
@SuppressLint("ValidFragment")
public class MineCollectionFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener,
		AdapterView.OnItemClickListener {

	private static final String URL = "http://service.example/app/index.php?s=/Jmobile/Collection/";
	private RadioGroup tabGroup;
	private ListView listView;
	private TextView noDataText;
	/**
	 * Toggled by the right button and reset on every tab change. It is read while rows are built,
	 * so a change shows only after the next load.
	 */
	private boolean editing;
	/**
	 * Server ids in row order, rebuilt by each list reply; onItemClick uses it to map a tapped
	 * position to the id to delete.
	 */
	private final List<String> ids = new ArrayList<String>();

	public MineCollectionFragment() {
	}

	public MineCollectionFragment(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mine_collection_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle("我的收藏");
		showLeftBtn();
		setRightBtnText("编辑");
		tabGroup = (RadioGroup) getView().findViewById(R.id.mine_collection_tabs);
		listView = (ListView) getView().findViewById(R.id.mine_collection_list);
		noDataText = (TextView) getView().findViewById(R.id.mine_collection_no_data);
		tabGroup.setOnCheckedChangeListener(this);
		listView.setOnItemClickListener(this);
		// The first load uses whichever tab the layout has checked.
		loadList();
	}

	/** "1" 商城, "2" 超市商品, "3" 上门服务 */
	private String type() {
		int checked = tabGroup.getCheckedRadioButtonId();
		// Example: with the shangmen tab checked this returns "3". Any other id, including -1 when
		// nothing is checked, gives "1".
		return checked == R.id.mine_collection_tab_goods ? "2" : checked == R.id.mine_collection_tab_shangmen ? "3" : "1";
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Edit mode is left on a tab change, so the new tab's rows are built without delete marks.
		editing = false;
		loadList();
	}

	@Override
	public void onRightBtnClick() {
		editing = !editing;
		loadList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Outside edit mode a tap does nothing.
		if (editing) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("user_id", userUid);
			// Relies on ids still being in the order of the rows on screen.
			params.put("id", ids.get(position));
			new CollectionTask(activity, true).postJson(URL + "del", params);
		}
	}

	private void loadList() {
		// The mall tab has no edit mode, so its right button is hidden there.
		if ("1".equals(type())) {
			hideRightBtn();
		} else {
			showRightBtn();
		}
		// While editing, the label switches to "完成" so the same button leaves edit mode.
		setRightBtnText(editing ? "完成" : "编辑");
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userUid);
		params.put("type", type());
		new CollectionTask(activity, false).postJson(URL + "lists", params);
	}

	/**
	 * One task class serves both list loads and deletes, chosen by the delete flag.
	 */
	private class CollectionTask extends NetworkRequestHelper {
		final boolean delete;
		final String type = type();

		CollectionTask(Activity activity, boolean delete) {
			super(activity, activity.getString(R.string.please_wait_a_latter), true, false);
			this.delete = delete;
		}

		@Override
		public Object parseResponse(JSONObject result) {
			List list = new ArrayList();
			// A delete reply must not clear ids, because the rows on screen still use them until
			// the reload that follows.
			if (!delete) {
				ids.clear();
			}
			JSONArray data = result.optJSONArray("data");
			// The !delete term skips the loop for delete replies, so their parse returns an empty
			// list.
			for (int i = 0; !delete && data != null && i < data.length(); i++) {
				JSONObject item = data.optJSONObject(i);
				if ("1".equals(type)) {
					MyFavoriteEntity favorite = new MyFavoriteEntity();
					favorite.setTitle(item.optString("title"));
					favorite.setSummary(item.optString("summary"));
					favorite.setPrice(item.optString("price"));
					favorite.setImgUrl(item.optString("image"));
					list.add(favorite);
				} else if ("2".equals(type)) {
					CollectionCommodityEntity commodity = new CollectionCommodityEntity();
					commodity.setTitle(item.optString("title"));
					commodity.setContent(item.optString("summary"));
					commodity.setPrice(item.optString("price"));
					commodity.setImageUrl(item.optString("image"));
					// The delete mark comes from editing as it is when the reply is parsed.
					commodity.setDeleteState(editing ? "1" : "0");
					list.add(commodity);
				} else {
					CollectionShangmenEntity shangmen = new CollectionShangmenEntity();
					shangmen.setTitle(item.optString("title"));
					shangmen.setContent(item.optString("summary"));
					shangmen.setPrice(item.optString("price"));
					shangmen.setImageUrl(item.optString("image"));
					shangmen.setDeleteState(editing ? "1" : "0");
					list.add(shangmen);
				}
				// Appended in step with list, so ids.get(position) matches the tapped row.
				ids.add(item.optString("id"));
			}
			return list;
		}

		@Override
		public void onSuccess(Object result) {
			// After a delete the list is loaded again, which rebuilds both the rows and ids from
			// the server.
			if (delete) {
				loadList();
				return;
			}
			List list = (List) result;
			if ("1".equals(type)) {
				// The mall type uses FavoriteAdapter with setFavorites; the other two types share
				// the ImageListAdapter path below.
				FavoriteAdapter adapter = new FavoriteAdapter(activity);
				adapter.setFavorites(list);
				listView.setAdapter(adapter);
			} else {
				ImageListAdapter adapter = "2".equals(type) ? new CollectionCommodityAdapter(activity)
						: new CollectionShangmenAdapter(activity);
				adapter.setItems(list);
				listView.setAdapter(adapter);
			}
			// The empty-state text shows when the reply had no rows.
			noDataText.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
		}

		@Override
		public void onError(VolleyError error) {
			showToast(error.getMessage(), activity);
		}
	}
}
