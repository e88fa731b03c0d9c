/*
 * Second pairing step: shows a searching message and a 60-second countdown on the button, and
 * offers retry or cancel when the time runs out. The host activity calls notifyNewDevice when a
 * device is found, which stops the countdown and turns the button into "done". timer and
 * confirmText are package-private so the host activity and the click listeners can reach them.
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

/**
 * 添加窗帘、电视箱第二步: 等待主机发现新设备 (60秒); 发现后按钮变为"完成"
 */
public class AddCurtainTvStep2Fragment extends BaseFragment {

	CountDownTimer timer;
	TextView confirmText;
	private TextView tipText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.add_step, null);
		tipText = (TextView) view.findViewById(R.id.add_step_tip);
		tipText.setText("正在搜索新设备…");
		confirmText = (TextView) view.findViewById(R.id.add_step_btn);
		confirmText.setOnClickListener(new CurtainStep2ConfirmClickListener(this));
		// Counts down 60000 ms in 1000 ms ticks, so the button label shows the remaining seconds
		// from about 60 down to 1.
		timer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division truncates; 59400 ms left shows as 59.
				confirmText.setText("取消（" + millisUntilFinished / 1000 + "）");
			}

			@Override
			public void onFinish() {
				new AlertDialog.Builder(activity).setTitle("提示").setMessage("没有找到新设备")
						.setPositiveButton("重试", new CurtainStep2DismissListener(AddCurtainTvStep2Fragment.this))
						.setNegativeButton("取消", new CurtainStep2CancelListener(AddCurtainTvStep2Fragment.this)).show();
			}
		};
		timer.start();
		return view;
	}

	/*** 主机发现了新设备 */
	void notifyNewDevice() {
		// Cancelling the timer here keeps onFinish from later showing the "no new device found"
		// dialog.
		timer.cancel();
		tipText.setText("已添加新设备");
		confirmText.setText("完成");
	}
}
