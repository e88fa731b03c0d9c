/*
 * Specializes HouseReleaseFragment for rental listings. kind names the listing HouseRent,
 * shownRows lists the form row ids for this kind, and onTypesLoaded fills the category, type and
 * region lists from the JSON groups passed in. Clicks on those three rows open the base type
 * dialog with a factory that builds the matching item listener. The facilities row opens a
 * multi-choice dialog confirmed by RentTrimSelectionListener, the date row opens a date picker set
 * to today, and the photos row opens the base photo dialog.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.TypeEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 发布房屋出租
 */
@SuppressLint("ValidFragment")
public class ReleasedHouseRentFragment extends HouseReleaseFragment {
	/**
	 * These lists start empty rather than null, and onTypesLoaded replaces them.
	 */
	List<TypeEntity> categoryList = new ArrayList<TypeEntity>();
	List<TypeEntity> typeList = new ArrayList<TypeEntity>();
	List<TypeEntity> regionList = new ArrayList<TypeEntity>();
	/**
	 * Text of the facilities row, which RentTrimSelectionListener sets to the chosen names.
	 */
	TextView selectedNamesText;
	TextView dateText;

	public ReleasedHouseRentFragment() {
	}

	public ReleasedHouseRentFragment(Activity activity) {
		this.activity = activity;
	}

	@Override
	String kind() {
		return "HouseRent";
	}

	@Override
	int[] shownRows() {
		return new int[] { R.id.house_release_category, R.id.house_release_type, R.id.house_release_region,
				R.id.house_release_facilities, R.id.house_release_date, R.id.house_release_pay_type,
				R.id.house_release_decorate, R.id.house_release_photos };
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle("发布出租");
		selectedNamesText = (TextView) getView().findViewById(R.id.house_release_facilities);
		dateText = (TextView) getView().findViewById(R.id.house_release_date);
	}

	@Override
	void onTypesLoaded(JSONObject groups) throws JSONException {
		// Each group is required. For example, a missing "region" key throws JSONException after
		// category and type have already been replaced, so regionList keeps its old contents.
		categoryList = types(groups.getJSONArray("category"));
		typeList = types(groups.getJSONArray("type"));
		regionList = types(groups.getJSONArray("region"));
	}

	ArrayList<String> photoPathsOf(List photos) {
		// Copies the raw list into a new typed ArrayList. Its elements are expected to be path
		// strings.
		return new ArrayList<String>(photos);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.house_release_category) {
			showTypeDialog("类别", categoryList, false, v.getId(), (t, d) -> new RentCategoryItemClickListener(this, t, d));
		} else if (v.getId() == R.id.house_release_type) {
			showTypeDialog("户型", typeList, false, v.getId(), (t, d) -> new RentTypeItemClickListener(this, t, d));
		} else if (v.getId() == R.id.house_release_region) {
			// Region is the only row here whose dialog is passed true for the boolean argument.
			showTypeDialog("区域", regionList, true, v.getId(), (t, d) -> new RentRegionItemClickListener(this, t, d));
		} else if (v.getId() == R.id.house_release_facilities) {
			showFacilityDialog(new RentMultiChoiceListener(this), new RentTrimSelectionListener(this));
		} else if (v.getId() == R.id.house_release_date) {
			// The picker opens on today's date. Calendar.MONTH is zero-based, which is the form
			// DatePickerDialog takes.
			Calendar now = Calendar.getInstance();
			new DatePickerDialog(activity, new RentDateSetListener(this), now.get(Calendar.YEAR),
					now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
		} else if (v.getId() == R.id.house_release_photos) {
			showPhotoDialog(new RentPhotoChoiceListener(this));
		}
	}
}
