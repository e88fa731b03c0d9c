/*
 * Hosts a DeviceControlFragment and keeps a static reference to itself while it is alive.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.Intent;
import android.os.Bundle;

/**
 * 设备控制
 */
public class DeviceControlActivity extends BaseActivity{
	private DeviceControlFragment controlFragment;
	
	public static DeviceControlActivity instance = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This static field holds the most recently created instance until it is destroyed.
		instance = this;
		controlFragment = new DeviceControlFragment(this);
		addFragment(controlFragment);
	}
	
	@Override
	public void finish() {
		// The fragment's property report listener is unregistered before the activity closes,
		// whichever path calls finish.
		controlFragment.stopPropertyReport();
		super.finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results arrive at the activity, so they are forwarded for the fragment's delete and
		// update handling.
		controlFragment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// The field is cleared only if no newer instance has replaced it.
		if (instance == this)
			instance = null;
		super.onDestroy();
	}
}
