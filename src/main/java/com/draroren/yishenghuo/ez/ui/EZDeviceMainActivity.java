/*
 * Screen that lists the cameras the camera SDK reports for the current account and links to the
 * alarm message screen. The list is rebuilt in onResume rather than onCreate, so it is fetched
 * again each time the screen returns to the front, for example after the alarm screen closes. One
 * text view serves as both the failure message and the empty-list message.
 */
package com.draroren.yishenghuo.ez.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.ui.view.BaseActivity;
import com.draroren.yishenghuo.ui.view.NotifierActivity;
import com.videogo.openapi.EZOpenSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * 监控安防: 用已设置的access token列出帐号下的摄像头; 报警消息
 */
public class EZDeviceMainActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ez_device_main);
		((TextView) findViewById(R.id.title_txt)).setText("监控安防");
		findViewById(R.id.left_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.left_btn).setOnClickListener(this);
		findViewById(R.id.ez_btn_alarm).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each entry is a String array, with element 1 shown as the label and element 0 in
		// full-width brackets after it; {"A1", "Door"} becomes "Door（A1）". A null result leaves
		// names empty.
		List<String[]> cameras = EZOpenSDK.getInstance().getDeviceList();
		List<String> names = new ArrayList<String>();
		if (cameras != null) {
			for (String[] camera : cameras) {
				names.add(camera[1] + "（" + camera[0] + "）");
			}
		}
		((ListView) findViewById(R.id.ez_list)).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		TextView empty = (TextView) findViewById(R.id.ez_empty);
		// A null list means the fetch failed, and an empty list means there are no cameras; either
		// way names is empty, so the view shows, while any camera hides it.
		empty.setText(cameras == null ? "获取设备失败，请重新进入" : "暂无摄像头");
		empty.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Only the alarm button and left_btn are registered, so every other click is the back
		// button and closes the screen.
		if (v.getId() == R.id.ez_btn_alarm) {
			startActivity(new Intent(this, NotifierActivity.class));
		} else {
			finish();
		}
	}
}
