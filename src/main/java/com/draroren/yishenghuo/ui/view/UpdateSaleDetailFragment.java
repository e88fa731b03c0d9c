/*
 * Sets up the shared HouseReleaseFragment form to edit a sale listing of kind "HouseSale". It
 * shows the category, type, loan, decoration and photo rows. onTypesLoaded fills the category and
 * type lists that the two pick dialogs read. The photos row opens a photo choice dialog.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.TypeEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改房屋出售 (extra "id")
 */
@SuppressLint("ValidFragment")
public class UpdateSaleDetailFragment extends HouseReleaseFragment {
	/**
	 * Empty until onTypesLoaded runs; a dialog opened earlier shows no choices.
	 */
	List<TypeEntity> typeList = new ArrayList<TypeEntity>();
	List<TypeEntity> subTypeList = new ArrayList<TypeEntity>();

	public UpdateSaleDetailFragment() {
	}

	public UpdateSaleDetailFragment(Activity activity) {
		this.activity = activity;
	}

	@Override
	String kind() {
		return "HouseSale";
	}

	@Override
	int[] shownRows() {
		return new int[] { R.id.house_release_category, R.id.house_release_type, R.id.house_release_loan,
				R.id.house_release_decorate, R.id.house_release_photos };
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle("修改出售信息");
	}

	@Override
	void onTypesLoaded(JSONObject groups) throws JSONException {
		// A missing "category" or "type" array throws JSONException, and any later assignment is
		// skipped.
		typeList = types(groups.getJSONArray("category"));
		subTypeList = types(groups.getJSONArray("type"));
	}

	/**
	 * Copies every element of the untyped list into a new list; the elements are not converted.
	 */
	ArrayList<String> buildPathList(List photos) {
		return new ArrayList<String>(photos);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.house_release_category) {
			showTypeDialog("类别", typeList, false, v.getId(), (t, d) -> new SaleDetailTypeClickListener(this, t, d));
		} else if (v.getId() == R.id.house_release_type) {
			showTypeDialog("户型", subTypeList, false, v.getId(), (t, d) -> new SaleDetailSubTypeClickListener(this, t, d));
		} else if (v.getId() == R.id.house_release_photos) {
			showPhotoDialog(new SaleDetailPhotoChoiceListener(this));
		}
	}
}
