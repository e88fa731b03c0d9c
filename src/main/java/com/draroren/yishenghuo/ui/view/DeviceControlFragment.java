/*
 * Shows one on/off device with a switch icon and a timer button, colouring the whole screen for
 * the device's state. In onActivityCreated, bindViews reads the device extras from the host intent
 * and looks up the cached status through LocalDataApi. It then applies the open or closed look,
 * registers a property report listener and attaches toggle and timer click listeners built with
 * this fragment. The settings button opens SDSettingActivity with request code 123, and a delete
 * or update result from that screen closes the host activity. The host's finish calls
 * stopPropertyReport to remove the report listener.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.orvibo.homemate.api.DeviceApi;
import com.orvibo.homemate.api.LocalDataApi;

/**
 * 设备控制
 */
@SuppressLint("ValidFragment")
public class DeviceControlFragment extends BaseFragment {

	/**
	 * uid and deviceId key every LocalDataApi status lookup here; they stay null until bindViews
	 * reads them.
	 */
	String uid;
	String deviceId; 
	String deviceName;
	/**
	 * Status value read once from the local cache in bindViews; onResume does not refresh it.
	 */
	int powerStatus;
	
	private LinearLayout timeButton;// 定时按钮
	private ImageView switchIcon;// 开关
	private ImageView timeIcon;// 定时Icon
	private TextView switchName;// 开关按钮文字
	private TextView timeText;// 定时内容
	private TextView deleteButton;// 删除按钮
	private RelativeLayout parentLayout;// 父布局
	private String houseId;	
	
	private String deviceType;
	private String irDeviceId;
	
	private String roomId;
	
	public DeviceControlFragment() {
	}
	public DeviceControlFragment(Activity activity) {
		this.activity = activity;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.layout_devicecontrol, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		houseId = loadUserInfo(activity).getHouseId();
		setTitle("我的设备");
		showLeftBtn();
		showRightImgBtn();
		hideTitleLine();
		// bindViews must run first, because it fills uid and deviceId for the offline check below;
		// the offline check then overrides the look that bindViews chose.
		bindViews();
		
		// 设备离线时显示关闭状态
		if(LocalDataApi.getDeviceStatus(uid, deviceId).getOnline() == 0){
			showCloseState();
		}
		
	}

	@Override
	public void onRightImgClick() {
		super.onRightBtnClick();
		Intent intent = new Intent(activity, SDSettingActivity.class);
		intent.putExtra("uid", uid);
		intent.putExtra("deviceid", deviceId);
		intent.putExtra("devicename", deviceName);
		intent.putExtra("devicetype", deviceType);
		intent.putExtra("roomid", roomId);
		intent.putExtra("irdeviceid", irDeviceId);
		// Request code 123 is the code onActivityResult checks when the settings screen returns.
		startActivityForResult(intent, 123);
	}


	private void bindViews() {
		View view = getView();
		switchIcon = (ImageView) view.findViewById(R.id.bt);
		switchName = (TextView) view.findViewById(R.id.bt_name);
		timeButton = (LinearLayout) view.findViewById(R.id.bt_time);
		timeText = (TextView) view.findViewById(R.id.txt_time);
		timeIcon = (ImageView) view.findViewById(R.id.ico_time);
		parentLayout = (RelativeLayout) view.findViewById(R.id.parent);
		deleteButton = (TextView) view.findViewById(R.id.bt_delete);

		// The same extra names are passed on to the settings screen in onRightImgClick.
		uid = activity.getIntent().getStringExtra("uid");
		deviceId = activity.getIntent().getStringExtra("deviceid");
		deviceName = activity.getIntent().getStringExtra("devicename");
		deviceType= activity.getIntent().getStringExtra("devicetype");
		irDeviceId= activity.getIntent().getStringExtra("irdeviceid");
		roomId = activity.getIntent().getStringExtra("roomid");
		
		powerStatus = LocalDataApi.getDeviceStatus(uid, deviceId).getValue1();
		// A value1 of 0 picks showOpenState; any other value picks showCloseState.
		if (powerStatus == 0) {
			showOpenState();
		} else {
			showCloseState();
		}
		// This registers a new listener each time the views are bound; stopPropertyReport unregisters it.
		startPropertyReport();
		switchIcon.setOnClickListener(new DeviceToggleClickListener(this));
		timeButton.setOnClickListener(new DeviceTimeClickListener(this));
	}

	

	/**
	 * Sets every coloured element for the open look: blue background and title, a deeper blue
	 * timer bar, and white icons and text.
	 */
	final void showOpenState() {
		switchIcon.setImageDrawable(getResources().getDrawable(
				R.drawable.ico_open));
		parentLayout.setBackgroundColor(getResources().getColor(
				R.color.sm_blue));
		setTitleColors(getResources().getColor(R.color.sm_blue),
				getResources().getColor(R.color.white));
		timeButton.setBackgroundColor(getResources().getColor(
				R.color.sm_deepblue));
		timeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ico_timew));
		timeText.setTextColor(getResources().getColor(R.color.white));
		setLeftBtnBackground(R.drawable.sm_leftw);
		setRightImgBackground(R.drawable.sm_rightw);
	}

	/**
	 * Sets a grey background and title with black title text, a white timer bar with a blue label,
	 * and dark title buttons; this look is also used whenever the device is offline.
	 */
	final void showCloseState() {
		switchIcon.setImageDrawable(getResources().getDrawable(
				R.drawable.ico_close));
		parentLayout.setBackgroundColor(getResources()
				.getColor(R.color.sm_grey));
		setTitleColors(getResources().getColor(R.color.sm_grey),
				getResources().getColor(R.color.black));
		timeButton.setBackgroundColor(getResources().getColor(R.color.white));
		timeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ico_timeb));
		timeText.setTextColor(getResources().getColor(R.color.sm_blue));
		setLeftBtnBackground(R.drawable.sm_leftb);
		setRightImgBackground(R.drawable.sm_rightb);
	}

	// 注册设备属性上报监听
	private void startPropertyReport() {
		// Passing a listener with true registers it; stopPropertyReport passes null with false to
		// remove it.
		DeviceApi.devicePropertyReport(
				new DevicePropertyReportListener(this), true);
	}
	public void stopPropertyReport(){
		DeviceApi.devicePropertyReport(null, false);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// && evaluates left to right, so data is read only when both codes match. Result 11 needs
		// the "delete" extra and result 12 the "update" extra; either one closes the host.
		if ((requestCode == 123) && (resultCode == 11) && (data.getBooleanExtra("delete", false))) {
			activity.finish();
		}
		
		if((requestCode == 123) && (resultCode == 12) && (data.getBooleanExtra("update", false))){
			activity.finish();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// This only forces the closed look when the device is offline; a device that comes back
		// online keeps whatever look is showing.
		if(LocalDataApi.getDeviceStatus(uid, deviceId).getOnline() == 0){
			showCloseState();
		}
	}
}
