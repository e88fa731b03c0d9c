/*
 * Lists the smart devices stored locally for the current user and opens a device's control screen
 * when it is tapped. The list is read from LocalDataApi in onResume, not at creation, so devices
 * added through AddMultiFunctionActivity appear when the user comes back. The empty view shows
 * only when the list is empty.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.ui.widget.adapter.DeviceAdapter;
import com.orvibo.homemate.api.LocalDataApi;

import java.util.List;

/**
 * 我的智能设备: 欧瑞博主机下的设备列表, 点击进入控制界面
 */
public class MySmartDeviceFragment extends BaseFragment {

	/**
	 * Package-visible; it is set to the host activity in onActivityCreated.
	 */
	Context context;
	List deviceList;
	private DeviceAdapter adapter;
	private View emptyView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.my_smart_device, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = activity;
		setTitle("我的设备");
		showLeftBtn();
		showRightBtn();
		setRightBtnText("添加");
		adapter = new DeviceAdapter(activity);
		ListView list = (ListView) getView().findViewById(R.id.mysm_list);
		emptyView = getView().findViewById(R.id.mysm_empty);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new MySmartDeviceItemClickListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Read again on every resume; onActivityCreated must already have created the adapter and
		// the empty view.
		deviceList = LocalDataApi.getAllDevices(loadUid(activity));
		adapter.setItems(deviceList);
		emptyView.setVisibility(deviceList.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onRightBtnClick() {
		startActivity(new Intent(activity, AddMultiFunctionActivity.class));
	}
}
