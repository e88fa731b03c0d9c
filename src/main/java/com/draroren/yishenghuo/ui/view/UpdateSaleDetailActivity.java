/*
 * Hosts an UpdateSaleDetailFragment built with this activity and adds it through addFragment.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

/**
 * 修改房屋出售 (extra "id")
 */
public class UpdateSaleDetailActivity extends BaseActivity {
	private UpdateSaleDetailFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment = new UpdateSaleDetailFragment(this);
		addFragment(fragment);
	}
}
