/*
 * Two-step flow for pairing a curtain motor or TV box: step one shows instructions, and step two
 * asks the hub to search for a new device while a countdown runs. Both steps replace each other in
 * the same container. step2Fragment is non-null exactly while step two is showing, and finish and
 * goBack use it to decide whether a search and timer must be stopped.
 */
package com.draroren.yishenghuo.ui.view;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.orvibo.homemate.api.DeviceApi;

/**
 * 添加窗帘、电视箱: 第一步说明, 第二步主机搜索新设备
 */
public class AddCurtainTvActivity extends BaseActivity implements View.OnClickListener {

	AddCurtainTvStep2Fragment step2Fragment;
	private String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_steps);
		// Read from the login_info preferences with a null default, so uid is null if that key was
		// never saved; it is passed as-is to every search call.
		uid = getSharedPreferences("login_info", MODE_PRIVATE).getString("uid", null);
		((TextView) findViewById(R.id.title_txt)).setText("添加窗帘 / 电视箱");
		findViewById(R.id.left_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.left_btn).setOnClickListener(this);
		getSupportFragmentManager().beginTransaction().replace(R.id.add_steps_content, new AddCurtainTvStep1Fragment()).commit();
	}

	/*** 第二步: 主机开始搜索新设备 */
	void nextStep() {
		step2Fragment = new AddCurtainTvStep2Fragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.add_steps_content, step2Fragment).commit();
		// The search starts right after the step-two fragment is committed; NewDeviceListener
		// receives this activity, not the fragment.
		DeviceApi.searchNewDevice(uid, new NewDeviceListener(this));
	}

	/*** 停止搜索 */
	void stopSearch() {
		DeviceApi.stopSearchNewDevice(uid, new CancelledCurtainTvListener(this));
	}

	/*** 回到第一步 */
	void goBack() {
		stopSearch();
		// Cleared so that a later finish does not stop the search a second time or touch the old
		// fragment's timer.
		step2Fragment = null;
		getSupportFragmentManager().beginTransaction().replace(R.id.add_steps_content, new AddCurtainTvStep1Fragment()).commit();
	}

	@Override
	public void onClick(View v) {
		// Only left_btn is registered, so every click here is the back button, and it always asks
		// for confirmation first.
		new AlertDialog.Builder(this).setTitle("提示").setMessage("确定放弃添加设备吗？")
				.setPositiveButton("确定", new AddCurtainTvCloseListener(this)).setNegativeButton("取消", null).show();
	}

	@Override
	public void finish() {
		// step2Fragment.timer is assigned in the fragment's onCreateView, so this branch expects
		// the step-two view to have been created before finish runs.
		if (step2Fragment != null) {
			step2Fragment.timer.cancel();
			stopSearch();
			step2Fragment = null;
		}
		super.finish();
	}
}
