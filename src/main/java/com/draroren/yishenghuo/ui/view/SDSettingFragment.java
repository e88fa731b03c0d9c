/*
 * Lets the user rename or delete a smart device through DeviceApi, using uid, deviceid, devicename
 * and an optional extAddr from the intent. The title bar save button sends the trimmed name, and
 * the delete view asks for confirmation first. Both pass a SettingResult. On result 0, it returns
 * 12 with an update extra or 11 with a delete extra to the caller, then finishes.
 */
package com.draroren.yishenghuo.ui.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.utils.StringUtils;
import com.orvibo.homemate.api.DeviceApi;
import com.orvibo.homemate.api.listener.BaseResultListener;
import com.orvibo.homemate.event.BaseEvent;

/**
 * 设备设置: 标题栏"保存"改名, "删除设备"删除
 */
public class SDSettingFragment extends BaseFragment {

	private String uid;
	private String deviceId;
	private EditText nameEdit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.sd_setting, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Intent intent = activity.getIntent();
		uid = intent.getStringExtra("uid");
		deviceId = intent.getStringExtra("deviceid");
		setTitle("设置");
		showLeftBtn();
		showRightBtn();
		setRightBtnText("保存");
		nameEdit = (EditText) getView().findViewById(R.id.sd_name);
		nameEdit.setText(intent.getStringExtra("devicename"));
		// The address line is shown only when extAddr is given. Otherwise the view keeps the
		// visibility set in the layout.
		if (intent.getStringExtra("extAddr") != null) {
			TextView extAddr = (TextView) getView().findViewById(R.id.sd_ext_addr);
			extAddr.setText("设备地址：" + intent.getStringExtra("extAddr"));
			extAddr.setVisibility(View.VISIBLE);
		}
		getView().findViewById(R.id.sd_delete).setOnClickListener(new SdSettingClickListener(this));
	}

	/*** 改名 */
	@Override
	public void onRightBtnClick() {
		String name = nameEdit.getText().toString().trim();
		// A name that is empty after trimming is rejected locally, without any API call.
		if (StringUtils.isEmpty(name)) {
			showToast("请输入设备名称", activity);
		} else {
			DeviceApi.modifyDeviceName(uid, deviceId, name, new SettingResult(12, "update"));
		}
	}

	/*** 删除设备 (确认后) */
	void confirmDelete() {
		// The delete call runs only from the positive button. Cancel has a null listener and just
		// closes the dialog.
		new AlertDialog.Builder(activity).setTitle("提示").setMessage("确定删除该设备吗？")
				.setPositiveButton("删除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DeviceApi.deleteDevice(uid, deviceId, new SettingResult(11, "delete"));
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * Each action gets its own instance carrying its result code and boolean extra name, so one
	 * callback class serves both rename and delete.
	 */
	private class SettingResult implements BaseResultListener {

		private final int resultCode;
		private final String extra;

		SettingResult(int resultCode, String extra) {
			this.resultCode = resultCode;
			this.extra = extra;
		}

		@Override
		public void onResultReturn(BaseEvent event) {
			// Any nonzero result shows a generic failure toast and keeps the screen open, so the
			// user can try again.
			if (event.getResult() == 0) {
				activity.setResult(resultCode, new Intent().putExtra(extra, true));
				activity.finish();
			} else {
				showToast("操作失败", activity);
			}
		}
	}
}
