/*
 * Hosts the device timer list by adding a new DeviceTimeFragment on creation.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

/**
 * 设备定时列表
 */
public class DeviceTimeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFragment(new DeviceTimeFragment());
	}
}
