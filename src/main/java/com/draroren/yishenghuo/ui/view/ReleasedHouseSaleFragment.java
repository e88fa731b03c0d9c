/*
 * Specializes HouseReleaseFragment for sale listings, with kind HouseSale. Its row set includes a
 * loan row but no region, facilities, date or pay type rows. onTypesLoaded fills only the category
 * and type lists. onClick opens type dialogs for those two rows and the photo dialog, each with a
 * sale-specific listener.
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
 * 发布房屋出售
 */
@SuppressLint("ValidFragment")
public class ReleasedHouseSaleFragment extends HouseReleaseFragment {
	List<TypeEntity> categoryList = new ArrayList<TypeEntity>();
	List<TypeEntity> typeList = new ArrayList<TypeEntity>();

	public ReleasedHouseSaleFragment() {
	}

	public ReleasedHouseSaleFragment(Activity activity) {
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
		setTitle("发布出售");
	}

	@Override
	void onTypesLoaded(JSONObject groups) throws JSONException {
		// Only category and type are read. Unlike the rental form, a groups object without
		// "region" loads without error here, but a missing "type" throws after categoryList has
		// already been replaced.
		categoryList = types(groups.getJSONArray("category"));
		typeList = types(groups.getJSONArray("type"));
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
			showTypeDialog("类别", categoryList, false, v.getId(), (t, d) -> new SaleCategoryItemClickListener(this, t, d));
		} else if (v.getId() == R.id.house_release_type) {
			showTypeDialog("户型", typeList, false, v.getId(), (t, d) -> new SaleItemClickListener(this, t, d));
		} else if (v.getId() == R.id.house_release_photos) {
			showPhotoDialog(new SalePhotoChoiceListener(this));
		}
	}
}
