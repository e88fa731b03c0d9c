/*
 * Hosts a DeviceRGBLampControlFragment and keeps a static reference to itself while it is alive.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.Intent;
import android.os.Bundle;

/**
 * 设备RGB灯控制
 */
public class DeviceRGBLampControlActivity extends BaseActivity {

	private DeviceRGBLampControlFragment controlFragment;
	
	public static DeviceRGBLampControlActivity instance = null; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This static field holds the most recently created instance until it is destroyed.
		instance = this;
		controlFragment = new DeviceRGBLampControlFragment(this);
		addFragment(controlFragment);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are delivered to the activity, so they are handed on to the fragment.
		controlFragment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// The field is cleared only if a later instance has not replaced it, so the newer
		// reference survives this one's destruction.
		if (instance == this)
			instance = null;
		super.onDestroy();
	}
}
