/*
 * Feeds a pinned-section city list with two kinds of rows, letter headers and city rows, picked by
 * each CityEntity's type. setCities stores the list, builds the letter-to-position index and the
 * per-row section letters, and then refreshes the list, so it must be called before any rows are
 * shown. getView inflates a new row on every call and chooses the layout from the entity type.
 * isPinned marks only the first row as pinned.
 */
package com.draroren.yishenghuo.ui.widget.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.CityEntity;
import com.draroren.yishenghuo.ui.widget.PinnedSectionListView;
import com.draroren.yishenghuo.utils.StringUtils;
import com.draroren.yishenghuo.utils.ViewHolder;

import java.util.HashMap;
import java.util.List;

public class CityListAdapter extends ImageListAdapter implements
		PinnedSectionListView.PinnedItemChecker {
	/**
	 * This adapter keeps its own list instead of the inherited items field. All counts and lookups
	 * read it, and it stays null until setCities is called.
	 */
	private List cities;
	/**
	 * Maps a one-character letter to the index of the first row that starts with it. For first
	 * letters A, A, B it holds {A=0, B=2}.
	 */
	public HashMap letterPositions; // 字母在列表中的位置索引
	/**
	 * Has the same length as the list and holds the letter at each section's first index, with
	 * null elsewhere. For the same input it is [A, null, B].
	 */
	public String[] sectionLetters;
	private Context context;

	public CityListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public boolean isPinned(int position) {
		return position == 0;
	}

	@Override
	public int getViewTypeCount() {
		// The two types match the two branches in getView, so each entity type must be 0 or 1 to
		// stay inside the range the list view allows.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		super.getItemViewType(position);
		int item_type = 0;
		if (null != cities) {
			// The entity's own type field is used directly as the view type.
			item_type = ((CityEntity) cities.get(position)).getType();
		}
		return item_type;
	}

	@Override
	public int getCount() {
		return null == cities ? 0 : cities.size();
	}

	@Override
	public Object getItem(int position) {
		return null == cities ? null : (CityEntity) cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// Type 0 gets the header layout showing the first letter, and any other type gets the city
		// layout. convertView is not reused, so every row starts from its freshly inflated
		// visibility settings.
		if (((CityEntity) cities.get(position)).getType() == 0) {
			view = LayoutInflater.from(context).inflate(
					R.layout.first_letter_item_layout, null);
			TextView letter = (TextView) ViewHolder.findCachedView(view,
					R.id.first_letter);
			letter.setText(((CityEntity) cities.get(position)).getFirstLetter());
		} else {
			view = LayoutInflater.from(context).inflate(
					R.layout.city_item_layout, null);
			RelativeLayout location_layout = (RelativeLayout) ViewHolder.findCachedView(view,
					R.id.location_layout);
			TextView city_name = (TextView) ViewHolder.findCachedView(view, R.id.city_name);
			// 没有城市名称的条目显示定位布局
			if (StringUtils.isEmpty(((CityEntity) cities.get(position)).getName())) {
				location_layout.setVisibility(View.VISIBLE);
				city_name.setVisibility(View.GONE);
			} else {
				city_name.setText(((CityEntity) cities.get(position)).getName());
			}
		}
		return view;
	}

	public void setCities(List cityList) {
		this.cities = cityList;

		letterPositions = new HashMap();
		sectionLetters = new String[cityList.size()];
		for (int i = 0; i < cityList.size(); i++) {
			Log.i("CityListAdapter", "rentList.get(i).getFristLetter():"
					+ ((CityEntity) cityList.get(i)).getFirstLetter());
			String currentStr = ((CityEntity) cityList.get(i)).getFirstLetter().substring(0,
					1);
			// Index 0 is compared against a space, so the first row opens a section unless its own
			// first character is a space. Equal neighbours are skipped, so sections only come out
			// right if the list is sorted by first letter. A letter that appears in two separate
			// runs keeps the later index in the map.
			String previousStr = (i - 1) >= 0 ? ((CityEntity) cityList
					.get(i - 1)).getFirstLetter().substring(0, 1) : " ";
			if (!previousStr.equals(currentStr)) {
				String name = ((CityEntity) cityList.get(i)).getFirstLetter().substring(0, 1);
				letterPositions.put(name, i);
				sectionLetters[i] = name;
			}
		}
		this.notifyDataSetChanged();
	}
}
