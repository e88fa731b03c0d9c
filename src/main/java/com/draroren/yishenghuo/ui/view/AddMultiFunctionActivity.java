/*
 * Device-type chooser: starts the curtain/TV pairing screen for a result, or confirms the smart
 * hub has power before OpenSmartHostListener takes over. Whenever a child screen returns with a
 * success code, this chooser closes too, so the user lands back where they started the add flow.
 */
package com.draroren.yishenghuo.ui.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draroren.yishenghuo.R;

/**
 * 添加设备: 选择设备类型 (窗帘/电视箱, 智能主机)
 */
public class AddMultiFunctionActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_device_choice);
		((TextView) findViewById(R.id.title_txt)).setText("添加设备");
		findViewById(R.id.left_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.left_btn).setOnClickListener(this);
		findViewById(R.id.add_curtain_tv).setOnClickListener(this);
		findViewById(R.id.add_smart_host).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.add_curtain_tv) {
			// Request code 1; onActivityResult does not check the request code, only the result
			// code.
			startActivityForResult(new Intent(this, AddCurtainTvActivity.class), 1);
		} else if (v.getId() == R.id.add_smart_host) {
			new AlertDialog.Builder(this).setTitle("提示").setMessage("请接通智能主机电源，确认后开始配置")
					.setPositiveButton("确定", new OpenSmartHostListener(this)).setNegativeButton("取消", null).show();
		} else {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Either result code closes this chooser; any other code, including a cancel, leaves it
		// open.
		if (resultCode == 1996 || resultCode == RESULT_OK) {
			finish();
		}
	}
}
