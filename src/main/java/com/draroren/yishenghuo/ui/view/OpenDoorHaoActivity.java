/*
 * Drives a Bluetooth door-lock unlock screen. onCreate reads the target LEDevice from the intent,
 * drops any earlier link and connects, with a delayed message as a 30-second guard.
 * BlueLockManager reports back through the EventListener callbacks, which are registered only
 * between onResume and onPause. Connection and disconnect events are moved to the UI thread as
 * Runnable tasks. Pressing the open button switches state to stateOpening and starts a session; a
 * successful bond then sends the data command, and any command result disconnects.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dh.bluelock.callback.EventListener;
import com.dh.bluelock.manager.BlueLockManager;
import com.dh.bluelock.object.LEDevice;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.ui.widget.LoadingDialog;
import com.draroren.yishenghuo.utils.LogUtils;

import java.util.HashMap;

/**
 * 打开门的活动
 */
public class OpenDoorHaoActivity extends BaseActivity implements View.OnClickListener, EventListener {
	private TextView titleView;
	private ImageView plantView;
	private String deviceName;
	private ImageView earthView;
	private ImageView openButton;
	boolean openRequested;
	/**
	 * Set to stateReady in onCreate and to stateOpening by the open button; onDeviceFound and
	 * onBondResult act only in stateOpening.
	 */
	private int state;
	private int retryCount;
	private String deviceId;
	private LoadingDialog progressDialog;
	private EventListener callback;
	private HashMap params;
	private String infoPart1, infoPart2, infoPart3, infoPart4;// 第一区到第四区
	private Handler timeoutHandler;
	
	private final int maxRetries = 5;
	private final int stateReady = 1;// 准备状态
	private final int stateOpening = 2;// 开门状态
	LEDevice device;
	BlueLockManager bluetoothManager;
	
	String connectionStatus;
	/**
	 * 重连次数
	 */
	int attemptCount = 0;

	public OpenDoorHaoActivity() {
		state = 0;
		openRequested = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.open_door_layout);
		deviceName = getIntent().getStringExtra("device_name");
		// When this extra is absent the device is null, and the else branch below only shows a
		// message, with no connection attempt.
		device = (LEDevice) getIntent().getExtras().getParcelable("extra_leDevice_obj");
		// Order matters here. connectDevice needs timeoutHandler, the disconnect call below needs
		// the bluetoothManager that initViews assigns, and initOpenButton needs the openButton
		// that initViews finds.
		initHandler();
		initViews();
		initOpenButton();
		retryCount = 0;
		params = new HashMap();
		state = stateReady;
		if (device != null) {
			LogUtils.info("呵呵---------222222");
			// Drops any existing link before reconnecting. The button is disabled here, and only
			// updateOpenButton(true) makes it clickable again.
			bluetoothManager.disconnectDevice(device);
			updateOpenButton(false);
			// Reset, then counted to 1, so this first connect is recorded as one attempt.
			attemptCount = 0;
			attemptCount++;
			connectDevice();
		} else {
			showMessage("未找到您可以开的门", this);
		}

	}

	private void initOpenButton() {
		openButton.setClickable(false);
		openButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_open: {
			state = stateOpening;
			if (device == null) {
				showMessage("未找到可以开的门", this);
				break;
			}
			openRequested = true;
			// Only opens the session. The unlock command is sent later, from onBondResult, once
			// bonding succeeds and state is still stateOpening.
			bluetoothManager.startSession(device, device.getDeviceId(), "12345678");
			break;
		}
		default:
			break;
		}
	}

	public void initViews() {
		bluetoothManager = BlueLockManager.getInstance(this);
		int result = bluetoothManager.checkBleState(this);
		// Any nonzero result from checkBleState finishes the activity.
		if (result != 0)
			finish();
		callback = this;
		openButton = (ImageView) findViewById(R.id.bt_open);
		earthView = (ImageView) findViewById(R.id.earth);
		plantView = (ImageView) findViewById(R.id.plant);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(deviceName);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Sizes below are fractions of the screen width. For a width of 1080, the earth is 864
		// wide and 1209 high, the button is 720 square and the plant is 972 square.
		int screenWidth = dm.widthPixels;

		/** 修改控件大小 **/
		RelativeLayout.LayoutParams earthParams = (RelativeLayout.LayoutParams) earthView.getLayoutParams();
		earthParams.height = screenWidth * 28 / 25;
		earthParams.width = screenWidth * 4 / 5;
		earthView.setLayoutParams(earthParams);

		RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) openButton.getLayoutParams();
		buttonParams.height = screenWidth * 2 / 3;
		buttonParams.width = screenWidth * 2 / 3;
		openButton.setLayoutParams(buttonParams);

		RelativeLayout.LayoutParams plantParams = (RelativeLayout.LayoutParams) plantView.getLayoutParams();
		plantParams.height = screenWidth * 9 / 10;
		plantParams.width = screenWidth * 9 / 10;
		plantView.setLayoutParams(plantParams);
	}

	@Override
	public void onDeviceFound(LEDevice found, int errorCode, int rssi) {
		// Ignores scan results unless an open is in progress and the found device has the same
		// address as the target device.
		if ((device == null) || (state != stateOpening) || !found.getAddress().equals(device.getAddress()))
			return;

		bluetoothManager.stopScan();
		LogUtils.info("呵呵---------333333");
		updateOpenButton(false);
		attemptCount = 0;
		attemptCount++;
		connectDevice();
	}

	@Override
	public void onScanStopped(int errorCode) {}

	@Override
	public void onDeviceStateResult(int errorCode, int result, int value1, int value2, int value3) {
		// Values are kept, as strings, only when errorCode is 0; on an error the previous values
		// stay.
		if (errorCode == 0) {
			infoPart1 = result + "";
			infoPart2 = value1 + "";
			infoPart3 = value2 + "";
			infoPart4 = value3 + "";
		}
	}

	@Override
	public void onAuthorizeResult(int errorCode) {}

	@Override
	public void onLockPasswordResult(int errorCode) {}

	@Override
	public void onDeviceCommandResult(int errorCode, int resultCode) {
		// Every command result, whether success or error, ends the link.
		bluetoothManager.disconnectDevice(device);
	}

	@Override
	public void onDeleteAuthResult(int resultCode, int eventCode) {}

	@Override
	public void onDeviceSettingResult(int errorCode) {}

	@Override
	public void onPause() {
		// While paused, callbacks from BlueLockManager do not reach this activity; onResume
		// registers it again.
		bluetoothManager.removeListener(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		bluetoothManager.addListener(this);
		super.onResume();
	}

	final void connectDevice() {
		bluetoothManager.connectDevice(device);
		// Message 6 fires after 30000 ms unless onConnectionStateChanged removes it first. Every
		// call also shows a fresh cancelable dialog.
		timeoutHandler.sendEmptyMessageDelayed(6, 30000L);
		showConnectingDialog(R.string.connecting_device_tip);
	}

	private void initHandler() {
		timeoutHandler = new ConnectHandler(this);
	}

	private void showConnectingDialog(int tip) {
		progressDialog = new LoadingDialog(this, "正在连接大门，请稍候...");
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new ConnectCancelListener(this));
		progressDialog.show();
	}

	private void dismissDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onDestroy() {
		dismissDialog();
		if (device != null) {
			bluetoothManager.disconnectDevice(device);
			LogUtils.info("呵呵---------77777");
			updateOpenButton(true);
		}
		device = null;
		// Runs after the disconnect, and device is nulled first, so no further callback here can
		// act on the device.
		BlueLockManager.release();
		super.onDestroy();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onLinkUp(int errorCode) {
		// BlueLockManager callbacks are handed to runOnUiThread, so the Runnable tasks can touch
		// views.
		runOnUiThread(new ConnectingTask(OpenDoorHaoActivity.this));
	}

	@Override
	public void onConnectionStateChanged(int errorCode, int newState) {
		// Any state change, success or failure, cancels the pending 30-second timeout.
		timeoutHandler.removeMessages(6);
		runOnUiThread(new ConnectStateTask(this, errorCode, newState));
	}

	@Override
	public void onGetTimeResult(int errorCode) {}
	
	@Override
	public void onDisconnected(int errorCode, int newState) {
		runOnUiThread(new DisconnectTask(this, errorCode));
	}
	
	@Override
	public void onBondResult(int errorCode, int bondState) {
		// Continues only when there is no error and bondState is 1.
		if ((errorCode != 0) || (bondState != 1))
			return;
		if (device.getDeviceId().isEmpty())
			showMessage("请先获取设备ID", this);
		else if (stateOpening == state)
			bluetoothManager.sendDataCommand(device, device.getDeviceId(), "12345678", "11223344");
	}
	
	/**
	 * When true, it enables the button, spins the plant once every 5 seconds without end and
	 * dismisses the connecting dialog. When false, it disables the button and shows the
	 * unclickable image.
	 */
	void updateOpenButton(boolean isShow) {
		LogUtils.info("呵呵---------" + isShow);
		if (isShow) {
			openButton.setImageDrawable(getResources().getDrawable(R.drawable.bt_od_open));
			// 定义一个旋转动画对象，参数表示:旋转的开始角度，结束角度、x坐标的伸缩模式可以取值图像中心点或者自己给定的坐标点、图像的中心点
			RotateAnimation rotate = new RotateAnimation(359f, 0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			// 整个动画执行的时间 ，毫秒数
			rotate.setDuration(5000);
			// 设置动画的插入器
			rotate.setInterpolator(new LinearInterpolator());
			// 播放次数.无限循环
			rotate.setRepeatCount(Animation.INFINITE);
			// 启动动画
			plantView.startAnimation(rotate);

			openButton.setClickable(true);
			dismissDialog();
		} else {
			openButton.setClickable(false);
			openButton.setImageDrawable(getResources().getDrawable(R.drawable.opendoor_unclick));
		}
	}

	@Override
	public void onSetTimeResult(int errorCode) {}

	@Override
	public void onOpenLogResult(int errorCode, int value1, int value2, int value3, int value4, int value5, int value6) {}

	@Override
	public void onAdminPasswordResult(int errorCode) {}

	@Override
	public void onAdminCardResult(int errorCode) {}

	@Override
	public void onDeviceInfoResult(int errorCode, String userId, String recordData, int recordIndex) {}

	@Override
	public void onCardInfoResult(int errorCode, int maxRetries, int retryCount, String intervalMinutes, int durationDays) {}

	@Override
	public void onVoiceResult(int errorCode) {}

	@Override
	public void onReadSettingResult(int errorCode, String payload, int intervalSeconds) {
		// Stores the read payload as deviceId only on success.
		if (errorCode == 0)
			deviceId = payload;
	}

	@Override
	public void onRefreshTimeResult(int errorCode) {}

	@Override
	public void onLineLogResult(int errorCode) {}
}
