/*
 * Controls a curtain or TV-box device with open, stop and close buttons, a cover icon and a timer
 * button. onActivityCreated binds the views and intent extras and routes every button to this
 * fragment's onClick. It then reads the cached status to highlight one button and pick the icon,
 * and onResume repeats the same status display. Each button click first checks the cached online
 * flag, then updates the highlight and icon and sends the matching DeviceControlApi command with
 * its own listener. The settings button opens ZigBeeSDSettingActivity with request code 123, and a
 * delete or update result closes the host activity.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.utils.LogUtils;
import com.orvibo.homemate.api.DeviceControlApi;
import com.orvibo.homemate.api.LocalDataApi;
import com.orvibo.homemate.bo.DeviceStatus;

/**
 * 窗帘、电视箱控制
 */
@SuppressLint("ValidFragment")
public class DeviceCurtainTVControlFragment extends BaseFragment {

	private LinearLayout timeButton;// 定时按钮
	private ImageView coverIcon;// 开关
	private String houseId;

	private String deviceType;
	private String irDeviceId;

	private String roomId;
	/**
	 * An address extra that is passed on only to the settings screen.
	 */
	private String extAddr;

	private String uid;
	private String deviceId;
	private String deviceName;
	/**
	 * Read once in bindViews; the status shown on screen comes from fresh lookups instead.
	 */
	private int value1;
	
	/**
	 * Status looked up with the stored uid from loadUid; its value1 selects which button is
	 * highlighted.
	 */
	private DeviceStatus deviceStatus;

	private TextView openButton;
	private TextView stopButton;
	private TextView closeButton;

	public DeviceCurtainTVControlFragment() {
	}

	public DeviceCurtainTVControlFragment(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.layout_device_curtain_tv_control,
				null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		houseId = loadUserInfo(activity).getHouseId();
		setTitle("我的设备");
		showLeftBtn();
		showRightImgBtn();
		setRightImgBackground(R.drawable.set_selector);
		hideTitleLine();
		// bindViews must run before the listeners are attached and before the lookups, since it
		// binds the buttons and reads deviceId.
		bindViews();
		bindClickListeners();
		// 通过这个判断哪个是处于打开状态
		deviceStatus = LocalDataApi.getDeviceStatus(loadUid(activity), deviceId);
		// The online flag comes from this second lookup, keyed by the intent's uid, while value1
		// comes from the lookup keyed by loadUid.
		DeviceStatus deviceState = LocalDataApi.getDeviceStatus(uid,
				deviceId);
		LogUtils.log(deviceStatus.getValue2() + "-----value1-----" + deviceStatus.getValue1());
		
		// When the device is offline, only the icon changes to the stop image; the button
		// highlights are left as they were.
		if (deviceState.getOnline() == 0) {
			coverIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.curtain_tv_stop));
		} else {
			// A value1 of 0 highlights close, 100 highlights open, and any other value, such as
			// 50, highlights stop; resetButtons clears the other two first.
			if (deviceStatus.getValue1() == 0) {// 关闭
				resetButtons();
				closeButton.setBackgroundResource(R.drawable.yuan_btn_check);
				coverIcon.setImageDrawable(getResources().getDrawable(R.drawable.curtain_tv_close));
			} else if (deviceStatus.getValue1() == 100) {//开启
				resetButtons();
				openButton.setBackgroundResource(R.drawable.yuan_btn_check);
				coverIcon.setImageDrawable(getResources().getDrawable(
						R.drawable.curtain_tv_open));
			} else {
				resetButtons();
				stopButton.setBackgroundResource(R.drawable.yuan_btn_check);
				coverIcon.setImageDrawable(getResources().getDrawable(
						R.drawable.curtain_tv_stop));
			}
		}

	}

	// 将三个按钮恢复为未选中背景
	public void resetButtons() {

		openButton.setBackgroundResource(R.drawable.yuan_btn_normal);
		closeButton.setBackgroundResource(R.drawable.yuan_btn_normal);
		stopButton.setBackgroundResource(R.drawable.yuan_btn_normal);
	}

	/**
	 * This fragment is the listener for all five views, so every click arrives in onClick below.
	 */
	public void bindClickListeners() {
		openButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		stopButton.setOnClickListener(this);
		coverIcon.setOnClickListener(this);
		timeButton.setOnClickListener(this);
	}

	@Override
	public void onRightImgClick() {
		super.onRightBtnClick();
		Intent intent = new Intent(activity, ZigBeeSDSettingActivity.class);
		// Unlike the timer screen, the settings screen gets the stored uid from loadUid instead of
		// the intent's uid, and it also gets extAddr.
		intent.putExtra("uid", loadUid(activity));
		intent.putExtra("deviceid", deviceId);
		intent.putExtra("devicename", deviceName);
		intent.putExtra("devicetype", deviceType);
		intent.putExtra("roomid", roomId);
		intent.putExtra("irdeviceid", irDeviceId);
		intent.putExtra("extAddr", extAddr);
		startActivityForResult(intent, 123);
	}

	private void bindViews() {
		View view = getView();
		coverIcon = (ImageView) view.findViewById(R.id.bt);
		timeButton = (LinearLayout) view.findViewById(R.id.bt_time);
		openButton = (TextView) view.findViewById(R.id.open_btn);
		stopButton = (TextView) view.findViewById(R.id.stop_btn);
		closeButton = (TextView) view.findViewById(R.id.close_btn);

		uid = activity.getIntent().getStringExtra("uid");
		deviceId = activity.getIntent().getStringExtra("deviceid");
		deviceName = activity.getIntent().getStringExtra("devicename");
		deviceType = activity.getIntent().getStringExtra("devicetype");
		irDeviceId = activity.getIntent().getStringExtra("irdeviceid");
		roomId = activity.getIntent().getStringExtra("roomid");
		extAddr = activity.getIntent().getStringExtra("extAddr");

		value1 = LocalDataApi.getDeviceStatus(uid, deviceId).getValue1();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Uses the same request code as onRightImgClick; the short-circuit order reads data only
		// when both codes match, and either matching extra closes the host.
		if ((requestCode == 123)
				&& (resultCode == 11)
				&& (data.getBooleanExtra("delete", false))) {
			activity.finish();
		}

		if ((requestCode == 123)
				&& (resultCode == 12)
				&& (data.getBooleanExtra("update", false))) {
			activity.finish();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_time:
			// The timer screen is started without a result and gets the intent's uid, not the one
			// from loadUid.
			Intent intent = new Intent(activity, DeviceTimeActivity.class);
			intent.putExtra("uid", this.uid);
			intent.putExtra("deviceid", this.deviceId);
			intent.putExtra("devicename", this.deviceName);
			intent.putExtra("devicetype", this.deviceType);
			startActivity(intent);
			break;
		case R.id.open_btn:
			// An offline device only gets a toast: the highlight and icon are left alone and no
			// command is sent.
			if (LocalDataApi.getDeviceStatus(uid, deviceId).getOnline() == 0) {
				showToast("该设备已离线", activity);
			} else {
				// The highlight and icon change before the command is sent, without waiting for
				// its result.
				resetButtons();
				openButton.setBackgroundResource(R.drawable.yuan_btn_check);
				coverIcon.setImageDrawable(getResources().getDrawable(
						R.drawable.curtain_tv_open));
				DeviceControlApi.curtainOpen(loadUid(activity), this.deviceId, 100, 0, new CurtainTvCommandListener(this));
			}
			break;
		case R.id.close_btn:
			if (LocalDataApi.getDeviceStatus(uid, this.deviceId).getOnline() == 0) {
				showToast("该设备已离线", activity);
			} else {
				resetButtons();
				closeButton.setBackgroundResource(R.drawable.yuan_btn_check);
				coverIcon.setImageDrawable(getResources().getDrawable(
						R.drawable.curtain_tv_close));
				// Each command gets its own listener class, constructed with this fragment.
				DeviceControlApi.curtainClose(loadUid(activity), this.deviceId, 0, 0, new CurtainTvCommandResultListener(this));
			}
			break;
		case R.id.stop_btn:
			if (LocalDataApi.getDeviceStatus(uid, deviceId).getOnline() == 0) {
				showToast("该设备已离线", activity);
			} else {
				resetButtons();
				stopButton.setBackgroundResource(R.drawable.yuan_btn_check);
				coverIcon.setImageDrawable(getResources().getDrawable(
						R.drawable.curtain_tv_stop));
				DeviceControlApi.curtainStop(loadUid(activity), this.deviceId, 30, new CurtainTvCommandFailListener(this));
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Repeats the status display from onActivityCreated; it runs right after that method on
		// first display and again each time the screen returns to the foreground.
		deviceStatus = LocalDataApi.getDeviceStatus(loadUid(activity), deviceId);
		DeviceStatus deviceState = LocalDataApi.getDeviceStatus(uid,
				deviceId);
		LogUtils.log(deviceStatus.getValue2() + "-----value1-----" + deviceStatus.getValue1());
		if (deviceState.getOnline() == 0) {
			coverIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.curtain_tv_stop));
		} else {
			if (deviceStatus.getValue1() == 0) {// 关闭
				resetButtons();
				closeButton.setBackgroundResource(R.drawable.yuan_btn_check);
				coverIcon.setImageDrawable(getResources().getDrawable(R.drawable.curtain_tv_close));
			} else if (deviceStatus.getValue1() == 100) {//开启
				resetButtons();
				openButton.setBackgroundResource(R.drawable.yuan_btn_check);
				coverIcon.setImageDrawable(getResources().getDrawable(
						R.drawable.curtain_tv_open));
			} else {
				resetButtons();
				stopButton.setBackgroundResource(R.drawable.yuan_btn_check);
				coverIcon.setImageDrawable(getResources().getDrawable(
						R.drawable.curtain_tv_stop));
			}
		}

	}
}
