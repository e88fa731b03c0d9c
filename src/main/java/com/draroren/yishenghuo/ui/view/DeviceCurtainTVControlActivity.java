/*
 * Hosts a DeviceCurtainTVControlFragment and keeps a static reference to itself while it is alive.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.Intent;
import android.os.Bundle;

/**
 * 设备控制
 */
public class DeviceCurtainTVControlActivity extends BaseActivity {

	private DeviceCurtainTVControlFragment controlFragment;
	
	public static DeviceCurtainTVControlActivity instance = null; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This static field holds the most recently created instance until it is destroyed.
		instance = this;
		controlFragment = new DeviceCurtainTVControlFragment(this);
		addFragment(controlFragment);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so the fragment can close the host after a delete or update from the settings
		// screen.
		controlFragment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// The field is cleared only when no newer instance has taken it.
		if (instance == this)
			instance = null;
		super.onDestroy();
	}
}
