/*
 * Lists the timers stored locally for one device and lets the user add or edit them. The device
 * comes from the intent extras, and the adapter gets the same ids and calls back onTimingChanged.
 * Each reload reads LocalDataApi again and shows or hides the empty-list message. The right button
 * opens an add screen chosen by device type.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.ui.widget.adapter.DeviceTimeAdapter;
import com.orvibo.homemate.api.LocalDataApi;
import com.orvibo.homemate.bo.Timing;

import java.util.List;

/**
 * 设备定时: 列表, 开关定时, 点击修改, 添加
 */
public class DeviceTimeFragment extends BaseFragment implements DeviceTimeAdapter.OnTimingChangedListener {

	String deviceType;
	String uid;
	String deviceId;
	String deviceName;
	List<Timing> timingList;
	private DeviceTimeAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.device_time, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		uid = activity.getIntent().getStringExtra("uid");
		deviceId = activity.getIntent().getStringExtra("deviceid");
		deviceName = activity.getIntent().getStringExtra("devicename");
		deviceType = activity.getIntent().getStringExtra("devicetype");
		setTitle(deviceName + "定时");
		showLeftBtn();
		showRightBtn();
		setRightBtnText("添加");
		adapter = new DeviceTimeAdapter(activity);
		adapter.setDeviceInfo(uid, deviceId, deviceType);
		adapter.setOnTimingChangedListener(this);
		ListView list = (ListView) getView().findViewById(R.id.device_time_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new DeviceTimingItemClickListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume shows timers that were added or changed in the screens this
		// fragment opens.
		onTimingChanged();
	}

	@Override
	public void onTimingChanged() {
		// The list is always read again from local data rather than edited in place, so it matches
		// storage after any change.
		timingList = LocalDataApi.getTimings(uid, deviceId);
		adapter.setItems(timingList);
		getView().findViewById(R.id.device_time_empty).setVisibility(timingList.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/*** 添加定时: 与修改同一界面, 不带timerid */
	@Override
	public void onRightBtnClick() {
		// This is the default screen for device types other than 8, 34 and 19. Comparing from the
		// constant side means a null type also falls through to it.
		Class<?> screen = ChangeSMTimerActivity.class;
		if ("8".equals(deviceType) || "34".equals(deviceType)) {
			screen = ChangeSMCurtainTvTimerActivity.class;
		} else if ("19".equals(deviceType)) {
			screen = ChangeSMMultiFunctionTimerActivity.class;
		}
		Intent intent = new Intent(activity, screen);
		intent.putExtra("uid", uid);
		intent.putExtra("deviceid", deviceId);
		intent.putExtra("devicename", deviceName);
		startActivity(intent);
	}
}
