/*
 * Hosts the smart device list by adding a MySmartDeviceFragment created with no activity argument.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

/**
 * 我的智能设备
 */
public class MySmartDeviceActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFragment(new MySmartDeviceFragment());
	}
}
