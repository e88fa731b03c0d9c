/*
 * Second smart hub step: starts a new-device search and a 60-second countdown, then shows one
 * result dialog when either a device appears or the time runs out. configSucceeded decides whether
 * that dialog reports success or failure, and it is package-private so the dialog listener can
 * read it. The fragment casts its activity to AddSmartHostActivity to read uid, so it can only be
 * hosted there.
 */
package com.draroren.yishenghuo.ui.view;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.orvibo.homemate.api.DeviceApi;
import com.orvibo.homemate.api.listener.OnNewDeviceListener;
import com.orvibo.homemate.bo.CameraInfo;
import com.orvibo.homemate.bo.Device;

/**
 * 添加智能主机第二步: 等待主机上线 (60秒), 然后提示结果
 */
public class AddSmartHostStep2Fragment extends BaseFragment implements OnNewDeviceListener {

	boolean configSucceeded;
	private CountDownTimer timer;
	private TextView countText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.add_step, null);
		((TextView) view.findViewById(R.id.add_step_tip)).setText("正在配置智能主机…");
		countText = (TextView) view.findViewById(R.id.add_step_btn);
		timer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				countText.setText(millisUntilFinished / 1000 + "秒");
			}

			@Override
			public void onFinish() {
				showResult();
			}
		};
		timer.start();
		// This fragment is the search listener, so onNewDevice and onNewCamera are called on it.
		DeviceApi.searchNewDevice(((AddSmartHostActivity) activity).uid, this);
		return view;
	}

	@Override
	public void onNewDevice(Device device) {
		// Any new device reported during the search counts as success; the flag must be set before
		// showResult builds its message.
		configSucceeded = true;
		timer.cancel();
		showResult();
	}

	@Override
	public void onNewCamera(CameraInfo cameraInfo) {
	}

	private void showResult() {
		// The search is stopped before the dialog appears, whether the result is success or a
		// timeout.
		DeviceApi.stopSearchNewDevice(((AddSmartHostActivity) activity).uid, null);
		new AlertDialog.Builder(activity).setTitle("提示").setMessage(configSucceeded ? "智能主机配置成功" : "智能主机配置失败，请重试")
				.setCancelable(false).setPositiveButton("确定", new SmartHostStep2DialogListener(this)).show();
	}

	@Override
	public void onDestroyView() {
		// Stops the countdown when the fragment is removed, for example by restartSetup, so
		// onFinish cannot show a dialog after the view is gone.
		timer.cancel();
		super.onDestroyView();
	}
}
