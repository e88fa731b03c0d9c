/*
 * Shows the provinces read from LocalDatabase in an AreaListAdapter list, and taps go to
 * ProvinceItemClickListener with this fragment. When a screen opened from here returns with
 * request and result code both 250, its data is passed on to this activity's caller with result
 * 250 and this screen finishes. In this way the chosen area travels back through every screen in
 * the chain.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.db.LocalDatabase;
import com.draroren.yishenghuo.ui.widget.adapter.AreaListAdapter;

/*
 * 省份列表; 选中的省市区 (结果250) 交回给打开本界面的地址界面
 */
@SuppressLint("ValidFragment")
public class ProvinceFragment extends BaseFragment
{
	AreaListAdapter provinceAdapter;
	String pageType;
	String selectedProId;
	String selectedProName;

	public ProvinceFragment()
	{
		super();
	}

	public ProvinceFragment(Activity activity)
	{
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.area_list_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setTitle("选择省份");
		showLeftBtn();
		// Read once when the view is set up; it is null when the caller gave no "type" extra.
		pageType = activity.getIntent().getStringExtra("type");
		LocalDatabase database = LocalDatabase.getInstance(activity);
		provinceAdapter = new AreaListAdapter(activity);
		// The database is closed right after getProvinces, so the list is filled from the returned
		// data alone.
		provinceAdapter.setItems(database.getProvinces());
		database.close();
		ListView list = (ListView) getView().findViewById(R.id.area_list);
		list.setAdapter(provinceAdapter);
		list.setOnItemClickListener(new ProvinceItemClickListener(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must be 250; any other result, such as a cancelled screen, leaves this screen
		// open.
		if (requestCode == 250 && resultCode == 250)
		{
			activity.setResult(250, data);
			activity.finish();
		}
	}
}
