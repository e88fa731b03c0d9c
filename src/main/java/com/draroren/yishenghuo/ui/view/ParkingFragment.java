/*
 * Controls a Bluetooth parking lock. On start it checks the locks returned by loadParkingLocks:
 * with none it offers to add one, otherwise it makes sure Bluetooth is on and runs a timed BLE
 * scan. isCurrentDevice matches scan results against saved MAC addresses and records lockEntity
 * and deviceAddress, which connectDevice then passes to LockManager. The scanning, deviceFound and
 * connected flags and the views are package-visible for the callback and listener classes, which
 * are all constructed with this fragment. The add form in a popup posts a device to the server,
 * appends the returned record to the saved list and restarts the search when the screen is idle.
 */
package com.draroren.yishenghuo.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.ParkingLockEntity;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.ui.widget.LoadingDialog;
import com.pshare.psharelib.LockManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 车位锁: 蓝牙搜索用户的车位锁, 连接后显示锁的状态和电量, 点击升起/降下; 添加设备
 */
public class ParkingFragment extends BaseFragment {

	/**
	 * Request code matched in onActivityResult; a successful result's "result" extra fills the
	 * device number field of the add form.
	 */
	static int REQUEST_SCAN_CODE = 1002;
	/**
	 * Scan length in milliseconds; ParkingScanTimeoutRunnable is posted to run this long after
	 * each scan starts.
	 */
	private static final long SCAN_PERIOD = 10000;

	/**
	 * True from scanLeDevice(true) until scanLeDevice(false); onDestroy checks it before stopping
	 * a scan, and a successful save checks it so that it does not start a second scan.
	 */
	boolean scanning;
	boolean deviceFound;
	/**
	 * Gates the lock image: updateButtonState enables and fades the image by this flag, and
	 * onClick ignores taps while it is false.
	 */
	boolean connected;
	BluetoothAdapter bluetoothAdapter;
	/**
	 * One callback instance is kept so that stopLeScan receives the same object that was passed to
	 * startLeScan, which is how the adapter identifies the scan to stop.
	 */
	BluetoothAdapter.LeScanCallback scanCallback = new BleScanCallback(this);
	/**
	 * Only compared with "0" in onClick: "0" sends open, and any other value, null included, sends
	 * close.
	 */
	String lockState;
	String batteryLevel;
	ImageView lockImage;
	ImageView batteryImage;
	TextView lockHint;
	ParkingLockEntity lockEntity;
	EditText deviceNameEdit;
	EditText deviceNumberEdit;
	EditText offlineCodeEdit;
	View popupLayout;

	/**
	 * Bound to the looper of the thread that constructs the fragment; it only carries the scan
	 * timeout.
	 */
	private final Handler handler = new Handler();
	private final LockManager lockManager = new LockManager();
	private LoadingDialog scanDialog;
	private PopupWindow popupWindow;
	private String deviceAddress;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.parking, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle("车位锁");
		showLeftBtn();
		showRightBtn();
		setRightBtnText("添加");
		View view = getView();
		lockImage = (ImageView) view.findViewById(R.id.parking_lock_img);
		batteryImage = (ImageView) view.findViewById(R.id.parking_battery_img);
		lockHint = (TextView) view.findViewById(R.id.parking_lock_hint);
		popupLayout = view.findViewById(R.id.parking_popup_layout);
		lockImage.setOnClickListener(this);
		// getAdapter returns null on devices without Bluetooth, and startSearch reports that case
		// instead of scanning.
		bluetoothAdapter = ((BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		// Called before any connection exists, so the lock image starts disabled.
		updateButtonState();
		// With no saved locks the user must either add one or leave; both dialog buttons go to
		// listener classes that receive this fragment.
		if (loadParkingLocks(activity).isEmpty()) {
			new AlertDialog.Builder(activity).setTitle("提示").setMessage("您还没有添加车位锁")
					.setPositiveButton("添加", new ParkingLockAddDialogListener(this))
					.setNegativeButton("取消", new ParkingFinishDialogListener(this)).show();
		} else {
			startSearch();
		}
	}

	/**
	 * There are three outcomes: no adapter shows a notice; disabled Bluetooth asks the system to
	 * enable it with request code 1, and onActivityResult scans if the user agrees; enabled
	 * Bluetooth scans at once.
	 */
	private void startSearch() {
		if (bluetoothAdapter == null) {
			showNoticeDialog(activity, "您的手机不支持该功能");
		} else if (!bluetoothAdapter.isEnabled()) {
			startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1);
		} else {
			scanLeDevice(true);
		}
	}

	/**
	 * With enable it resets deviceFound, arms the timeout, shows a cancellable progress dialog and
	 * starts the scan. Without enable it clears scanning, stops the scan with the same callback
	 * and dismisses the dialog.
	 */
	void scanLeDevice(boolean enable) {
		if (enable) {
			deviceFound = false;
			scanning = true;
			handler.postDelayed(new ParkingScanTimeoutRunnable(this), SCAN_PERIOD);
			scanDialog = new LoadingDialog(activity, "正在搜索车位锁…");
			// Cancelling the search dialog is routed to ParkingCancelListener, which is given this
			// fragment.
			scanDialog.setOnCancelListener(new ParkingCancelListener(this));
			scanDialog.show();
			bluetoothAdapter.startLeScan(scanCallback);
		} else {
			scanning = false;
			bluetoothAdapter.stopLeScan(scanCallback);
			dismissScanDialog();
		}
	}

	/**
	 * The null and isShowing checks let this run from scan stop, connect, status update and
	 * onDestroy in any order, including before any scan has created a dialog.
	 */
	private void dismissScanDialog() {
		if (scanDialog != null && scanDialog.isShowing()) {
			scanDialog.dismiss();
		}
	}

	/*** 搜到的设备是否是用户的车位锁 */
	boolean isCurrentDevice(String address) {
		// Reloads the saved list on every call and compares MAC addresses case-insensitively. The
		// first match is stored in lockEntity and deviceAddress as a side effect, and
		// connectDevice and updateLockStatus read those fields. A null address never matches.
		for (ParkingLockEntity lock : loadParkingLocks(activity)) {
			if (address != null && address.equalsIgnoreCase(lock.getAppMac())) {
				lockEntity = lock;
				deviceAddress = address;
				return true;
			}
		}
		return false;
	}

	/**
	 * Needs isCurrentDevice to have stored deviceAddress first; the connecting hint stays until
	 * ParkingConnectionCallback reacts.
	 */
	void connectDevice() {
		dismissScanDialog();
		lockHint.setText("正在连接车位锁…");
		lockManager.connect(deviceAddress, new ParkingConnectionCallback(this));
	}

	/*** 连接成功: 显示设备名 */
	void updateLockStatus() {
		// The title switches to the matched lock's name, so lockEntity must already have been set
		// by isCurrentDevice.
		dismissScanDialog();
		setTitle(lockEntity.getDeviceName());
	}

	/**
	 * A disabled image at 0.4 alpha shows that the lock cannot be used until the connection
	 * succeeds; full opacity means it is connected.
	 */
	void updateButtonState() {
		lockImage.setEnabled(connected);
		lockImage.setAlpha(connected ? 1f : 0.4f);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Taps are ignored unless connected, in addition to the image being disabled by
		// updateButtonState.
		if (v.getId() == R.id.parking_lock_img && connected) {
			if ("0".equals(lockState)) {
				lockManager.open(new ParkingLockOpenCallback(this));
			} else {
				lockManager.close(new ParkingLockCloseCallback(this));
			}
		}
	}

	@Override
	public void onRightBtnClick() {
		// Each tap inflates a new form and replaces the three EditText fields and popupWindow, so
		// scan results and the save task always act on the latest form.
		View content = LayoutInflater.from(activity).inflate(R.layout.parking_device_form, null);
		deviceNameEdit = (EditText) content.findViewById(R.id.parking_ed_name);
		deviceNumberEdit = (EditText) content.findViewById(R.id.parking_ed_num);
		offlineCodeEdit = (EditText) content.findViewById(R.id.parking_ed_offline);
		content.findViewById(R.id.parking_btn_scan).setOnClickListener(new ParkingScanButtonClickListener(this));
		content.findViewById(R.id.parking_btn_save).setOnClickListener(new ParkingDeviceSaveClickListener(this));
		// The popup is focusable, and its background drawable lets touches outside it dismiss it;
		// ParkingPopupDismissListener receives this fragment for the dismiss side.
		popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOnDismissListener(new ParkingPopupDismissListener(this));
		// popupLayout is made visible while the popup is open.
		popupLayout.setVisibility(View.VISIBLE);
		popupWindow.showAtLocation(getView(), Gravity.CENTER, 0, 0);
	}

	/*** 退出前确认 */
	@Override
	public void onLeftBtnClick() {
		new AlertDialog.Builder(activity).setTitle("提示").setMessage("确定退出车位锁控制吗？")
				.setPositiveButton("确定", new ParkingExitDialogListener(this))
				.setNegativeButton("取消", new ParkingDialogDismissListener(this)).show();
	}

	/*** 保存表单里的设备 (绑定到用户) */
	void saveDevice() {
		// Posts the values held in lockEntity rather than reading the EditText fields, so
		// lockEntity must be filled before this is called; the device is bound to the user through
		// userUid.
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userUid);
		params.put("device_name", lockEntity.getDeviceName());
		params.put("device_num", lockEntity.getDeviceNumber());
		params.put("outline_num", lockEntity.getOutlineNum());
		new SaveDeviceTask(activity).postJson(PARKING_LOCK_URL + "add", params);
	}

	private class SaveDeviceTask extends NetworkRequestHelper {

		SaveDeviceTask(Activity activity) {
			super(activity, getString(R.string.please_wait_a_latter), false, true);
		}

		@Override
		public Object parseResponse(JSONObject result) {
			try {
				// Builds the new list by reading the stored JSON array under "locks", which
				// defaults to an empty array, and appending the server's "data" object; the list
				// is only written back in onSuccess.
				JSONArray locks = new JSONArray(activity.getSharedPreferences("parking_lock", Context.MODE_PRIVATE).getString("locks", "[]"));
				locks.put(result.getJSONObject("data"));
				return locks;
			} catch (JSONException e) {
				// A parse failure is recorded in lastError and null is returned; onSuccess checks
				// lastError before it casts the result.
				lastError = new VolleyError("JSON解析错误");
				return null;
			}
		}

		@Override
		public void onSuccess(Object result) {
			if (lastError != null) {
				showToast(lastError.getMessage(), activity);
				return;
			}
			// Persists before any new search, because isCurrentDevice reloads the saved list and
			// must see the new lock.
			saveParkingLocks((JSONArray) result, activity);
			showToast("添加成功", activity);
			popupWindow.dismiss();
			// A search already running or an existing connection is left alone; only an idle
			// screen starts a new search.
			if (!scanning && !connected) {
				startSearch();
			}
		}

		@Override
		public void onError(VolleyError error) {
			showToast(error.getMessage(), activity);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// deviceNumberEdit is null until the add form has been opened once, so a scan result that
		// arrives without a form is dropped.
		if (requestCode == REQUEST_SCAN_CODE && resultCode == Activity.RESULT_OK && deviceNumberEdit != null) {
			deviceNumberEdit.setText(data.getStringExtra("result"));
		} else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			scanLeDevice(true);
		} else if (requestCode == 1001) {
			if (loadParkingLocks(activity).isEmpty()) {
				activity.finish();
			} else {
				startSearch();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops an active scan so the callback is not left registered with the adapter, then
		// releases the dialog and the lock connection.
		if (scanning) {
			scanLeDevice(false);
		}
		dismissScanDialog();
		lockManager.disconnect();
	}
}
