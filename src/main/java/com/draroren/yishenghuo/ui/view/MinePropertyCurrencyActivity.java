/*
 * Opens the property currency screen by adding one MinePropertyCurrencyFragment built with this
 * activity.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

/**
 * 我的物业币
 */
public class MinePropertyCurrencyActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFragment(new MinePropertyCurrencyFragment(this));
	}
}
