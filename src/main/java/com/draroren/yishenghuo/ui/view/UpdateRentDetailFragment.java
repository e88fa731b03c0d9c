/*
 * Sets up the shared HouseReleaseFragment form to edit a rental listing: kind() returns
 * "HouseRent" and shownRows() picks the visible rows. When the superclass passes in the type
 * groups, onTypesLoaded splits them into three lists. The category, layout and region rows open
 * pick dialogs over those lists. The facilities row opens a multi-choice dialog with its own
 * listeners.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.TypeEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改房屋出租 (extra "id")
 */
@SuppressLint("ValidFragment")
public class UpdateRentDetailFragment extends HouseReleaseFragment {
	/**
	 * Empty until onTypesLoaded runs, so tapping a row before the types arrive opens a dialog over
	 * an empty list.
	 */
	List<TypeEntity> typeList = new ArrayList<TypeEntity>();
	List<TypeEntity> secondTypeList = new ArrayList<TypeEntity>();
	List<TypeEntity> thirdTypeList = new ArrayList<TypeEntity>();
	TextView selectedNamesView;

	public UpdateRentDetailFragment() {
	}

	public UpdateRentDetailFragment(Activity activity) {
		this.activity = activity;
	}

	@Override
	String kind() {
		return "HouseRent";
	}

	@Override
	int[] shownRows() {
		return new int[] { R.id.house_release_category, R.id.house_release_type, R.id.house_release_region,
				R.id.house_release_facilities, R.id.house_release_pay_type, R.id.house_release_decorate };
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle("修改出租信息");
		// The facilities row doubles as the text view for the selected names.
		selectedNamesView = (TextView) getView().findViewById(R.id.house_release_facilities);
	}

	@Override
	void onTypesLoaded(JSONObject groups) throws JSONException {
		// getJSONArray throws when a key is absent, so a missing group stops the assignments after
		// it and leaves those lists as they were.
		typeList = types(groups.getJSONArray("category"));
		secondTypeList = types(groups.getJSONArray("type"));
		thirdTypeList = types(groups.getJSONArray("region"));
	}

	@Override
	public void onClick(View v) {
		// The superclass handles its own clicks first; the branches below only add the
		// rent-specific rows.
		super.onClick(v);
		if (v.getId() == R.id.house_release_category) {
			showTypeDialog("类别", typeList, false, v.getId(), (t, d) -> new RentDetailTypeClickListener(this, t, d));
		} else if (v.getId() == R.id.house_release_type) {
			showTypeDialog("户型", secondTypeList, false, v.getId(), (t, d) -> new RentDetailSecondTypeClickListener(this, t, d));
		} else if (v.getId() == R.id.house_release_region) {
			// Only the region dialog passes true as the third argument.
			showTypeDialog("区域", thirdTypeList, true, v.getId(), (t, d) -> new RentDetailThirdTypeClickListener(this, t, d));
		} else if (v.getId() == R.id.house_release_facilities) {
			showFacilityDialog(new RentDetailMultiChoiceListener(this), new RentDetailTrimSelectionListener(this));
		}
	}
}
