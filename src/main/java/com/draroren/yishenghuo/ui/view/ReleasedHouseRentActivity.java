/*
 * Hosts the rental listing form by creating a ReleasedHouseRentFragment bound to this activity and
 * adding it in onCreate.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

/**
 * 发布房屋出租
 */
public class ReleasedHouseRentActivity extends BaseActivity {
	private ReleasedHouseRentFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment = new ReleasedHouseRentFragment(this);
		addFragment(fragment);
	}
}
