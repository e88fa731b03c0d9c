/*
 * Hosts the sale listing form by creating a ReleasedHouseSaleFragment bound to this activity and
 * adding it in onCreate.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

/**
 * 发布房屋出售
 */
public class ReleasedHouseSaleActivity extends BaseActivity {
	private ReleasedHouseSaleFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment = new ReleasedHouseSaleFragment(this);
		addFragment(fragment);
	}
}
