/*
 * Region picker for one province, shown in a single ListView used for two levels: first the
 * province's cities, then, after a city is tapped, that city's districts. The tap handler swaps
 * both the list contents and the item listener, so the second tap goes to AreaItemClickListener,
 * which receives this fragment and the ids and names stored on it. mode carries the caller's
 * "type" extra along.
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

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.db.LocalDatabase;
import com.draroren.yishenghuo.ui.widget.adapter.AreaListAdapter;

/*
 * 省份下的城市列表; 选中城市后显示它的区县, 选中区县由AreaItemClickListener返回结果250
 */
@SuppressLint("ValidFragment")
public class AreaFragment extends BaseFragment
{
	/**
	 * Reused for both levels; setItems replaces cities with districts in place.
	 */
	AreaListAdapter areaAdapter;
	String mode;
	String cityId;
	String cityName;
	String provinceId;
	String provinceName;
	private ListView list;

	public AreaFragment()
	{
		super();
	}

	public AreaFragment(Activity activity)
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
		// The type, province id and province name all come from the intent that started the host
		// activity.
		mode = activity.getIntent().getStringExtra("type");
		provinceId = activity.getIntent().getStringExtra("proID");
		provinceName = activity.getIntent().getStringExtra("proName");
		setTitle(provinceName);
		showLeftBtn();
		areaAdapter = new AreaListAdapter(activity);
		// The database is opened for each query and closed right after, in both onActivityCreated
		// and onCityClick.
		LocalDatabase database = LocalDatabase.getInstance(activity);
		areaAdapter.setItems(database.getCitiesByProvince(provinceId));
		database.close();
		list = (ListView) getView().findViewById(R.id.area_list);
		list.setAdapter(areaAdapter);
		list.setOnItemClickListener(this::onCityClick);
	}

	private void onCityClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The chosen city is saved before the list is replaced, since position then refers to
		// districts instead of cities.
		cityId = areaAdapter.getArea(position).getId();
		cityName = areaAdapter.getArea(position).getName();
		// The title moves from the province name to the city name when the list switches to
		// districts.
		setTitle(cityName);
		LocalDatabase database = LocalDatabase.getInstance(activity);
		areaAdapter.setItems(database.getAreasByCity(cityId));
		database.close();
		// From here on, taps are district choices; there is no path shown back to the city list.
		list.setOnItemClickListener(new AreaItemClickListener(this));
	}
}
