/*
 * Hosts the device settings screen by adding a SDSettingFragment in onCreate.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

/**
 * 设备设置: 改名 (结果12, update) 和删除 (结果11, delete)
 */
public class SDSettingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFragment(new SDSettingFragment());
	}
}
