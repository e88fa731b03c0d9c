/*
 * Manages the user's parking locks. The list is first shown from locally saved data and then
 * refreshed from the server. One popup adds a lock, with a scan button that fills in the device
 * number, and another renames a lock. All requests go through LockTask: a task without a popup is
 * the list fetch, whose "data" array is saved locally and reloaded into the adapter. A task with a
 * popup is an add or a rename, and its success closes that popup and fetches the list again. When
 * the activity is started with extra "add" equal to "1", the add popup opens at once and the
 * screen finishes with RESULT_OK once the new list arrives.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.ParkingLockEntity;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.ui.widget.adapter.ParkingLockAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的车位锁: 列表, 添加 (可扫码), 点击改备注名
 */
@SuppressLint("ValidFragment")
public class MineParkingLockFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	/**
	 * onActivityResult matches this code; its "result" extra becomes the device number in the add
	 * popup.
	 */
	static int SCAN_REQUEST_CODE = 1003;

	/**
	 * renameEdit is the rename popup's field, and the next three are the add popup's; each is
	 * reassigned whenever its popup opens.
	 */
	EditText renameEdit;
	EditText remarkEdit;
	EditText deviceNoEdit;
	EditText offlineCodeEdit;
	/**
	 * The lock tapped for renaming, whose id confirmSubmit sends. addParkingLock also reads name,
	 * number and offline code from it, so it must be filled before that call.
	 */
	ParkingLockEntity parkingLock;
	View maskView;
	private ParkingLockAdapter adapter;
	private PopupWindow addPopup;
	private PopupWindow renamePopup;
	/**
	 * True when the screen was opened only to add a lock, via extra "add" = "1".
	 */
	private boolean addOnly;
	/**
	 * Set after an add succeeds in add-only mode, so the next list reply finishes the activity.
	 */
	private boolean finishAfterLoad;

	public MineParkingLockFragment() {
	}

	public MineParkingLockFragment(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mine_parking_lock, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle("我的车位锁");
		showLeftBtn();
		showRightBtn();
		setRightBtnText("添加");
		maskView = getView().findViewById(R.id.mine_parking_lock_mask);
		adapter = new ParkingLockAdapter(activity);
		ListView list = (ListView) getView().findViewById(R.id.mine_parking_lock_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		// The saved list shows at once, before the server reply arrives.
		adapter.setItems(loadParkingLocks(activity));
		loadLocks();
		addOnly = "1".equals(activity.getIntent().getStringExtra("add"));
		if (addOnly) {
			// Deferred with post so the popup is shown once the fragment's view is attached to a
			// window.
			getView().post(new Runnable() {
				@Override
				public void run() {
					onRightBtnClick();
				}
			});
		}
	}

	private void loadLocks() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userUid);
		// A null popup marks this as the list fetch, which runs without a dialog and with a
		// JSONArray result.
		new LockTask(null).postJson(PARKING_LOCK_URL + "lists", params);
	}

	private PopupWindow showPopup(int layout, PopupWindow.OnDismissListener dismissListener) {
		View content = LayoutInflater.from(activity).inflate(layout, null);
		// The popup fills the width, fits its content's height and takes focus so its fields can
		// be edited.
		PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popup.setOnDismissListener(dismissListener);
		// The mask is shown behind every popup this method opens.
		maskView.setVisibility(View.VISIBLE);
		popup.showAtLocation(getView(), Gravity.CENTER, 0, 0);
		return popup;
	}

	/*** 添加车位锁 */
	@Override
	public void onRightBtnClick() {
		addPopup = showPopup(R.layout.mine_parking_lock_add, new MineParkingLockPopupDismissListener(this));
		View content = addPopup.getContentView();
		remarkEdit = (EditText) content.findViewById(R.id.parking_ed_name);
		deviceNoEdit = (EditText) content.findViewById(R.id.parking_ed_num);
		offlineCodeEdit = (EditText) content.findViewById(R.id.parking_ed_offline);
		content.findViewById(R.id.parking_btn_scan).setOnClickListener(new MineParkingLockScanClickListener(this));
		content.findViewById(R.id.parking_btn_save).setOnClickListener(new MineParkingLockSaveClickListener(this));
	}

	/*** 点击车位锁: 改备注名 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Remembered for confirmSubmit, which sends this lock's id.
		parkingLock = adapter.getParkingLock(position);
		renamePopup = showPopup(R.layout.mine_parking_lock_rename, new MineParkingLockSecondPopupDismissListener(this));
		renameEdit = (EditText) renamePopup.getContentView().findViewById(R.id.mine_parking_lock_ed_rename);
		// The field starts with the current name, so the user edits rather than retypes it.
		renameEdit.setText(parkingLock.getDeviceName());
		renamePopup.getContentView().findViewById(R.id.mine_parking_lock_btn_next).setOnClickListener(new MineParkingLockNextClickListener(this));
	}

	void submitRename() {
		// The confirmation quotes the trimmed name, the same value confirmSubmit sends.
		new AlertDialog.Builder(activity).setTitle("提示")
				.setMessage("确定将备注名改为“" + renameEdit.getText().toString().trim() + "”吗？")
				.setPositiveButton("确定", new MineParkingLockConfirmClickListener(this))
				.setNegativeButton("取消", new MineParkingLockDismissClickListener(this)).show();
	}

	void confirmSubmit() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userUid);
		params.put("id", parkingLock.getId());
		// The name is read again from the field, trimmed the same way as in the confirmation.
		params.put("device_name", renameEdit.getText().toString().trim());
		// Passing renamePopup makes the task close that popup and reload the list on success.
		new LockTask(renamePopup).postJson(PARKING_LOCK_URL + "rename", params);
	}

	void addParkingLock() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userUid);
		params.put("device_name", parkingLock.getDeviceName());
		params.put("device_num", parkingLock.getDeviceNumber());
		params.put("outline_num", parkingLock.getOutlineNum());
		// Passing addPopup lets onSuccess recognise an add and apply the add-only finish.
		new LockTask(addPopup).postJson(PARKING_LOCK_URL + "add", params);
	}

	/**
	 * 车位锁请求; 添加和改名成功后关闭弹窗并重新取列表, 取到的列表存入本地
	 */
	private class LockTask extends NetworkRequestHelper {

		private final PopupWindow popup;

		LockTask(PopupWindow popup) {
			// Not cancelable, and the dialog appears only for add and rename, where a popup is
			// passed.
			super(MineParkingLockFragment.this.activity, getString(R.string.please_wait_a_latter), false, popup != null);
			this.popup = popup;
		}

		@Override
		public Object parseResponse(JSONObject result) {
			// The list fetch returns the "data" array, and add or rename returns the server's
			// "info" message.
			return popup == null ? result.optJSONArray("data") : result.optString("info");
		}

		@Override
		public void onSuccess(Object result) {
			if (popup == null) {
				// The list is saved first and then read back, so the adapter shows exactly what is
				// stored locally.
				saveParkingLocks((JSONArray) result, activity);
				adapter.setItems(loadParkingLocks(activity));
				if (finishAfterLoad) {
					activity.setResult(Activity.RESULT_OK);
					activity.finish();
				}
				return;
			}
			showToast((String) result, activity);
			popup.dismiss();
			// 从车位锁界面来添加的: 取到新列表后返回
			finishAfterLoad = popup == addPopup && addOnly;
			loadLocks();
		}

		@Override
		public void onError(VolleyError error) {
			// Errors are only toasted; any open popup stays open so the user can retry.
			showToast(error.getMessage(), activity);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// deviceNoEdit is null until the add popup has opened once, and a cancelled scan returns
		// without RESULT_OK.
		if (requestCode == SCAN_REQUEST_CODE && resultCode == Activity.RESULT_OK && deviceNoEdit != null) {
			deviceNoEdit.setText(data.getStringExtra("result"));
		}
	}
}
