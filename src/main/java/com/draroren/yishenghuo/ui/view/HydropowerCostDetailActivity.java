/*
 * Hosts the utilities payment form as a single HydropowerCostItemFragment bound to this activity;
 * the fragment does all the work.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

/**
 * 水电费缴费
 */
public class HydropowerCostDetailActivity extends BaseActivity {

	private HydropowerCostItemFragment costFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		costFragment = new HydropowerCostItemFragment(this);
		addFragment(costFragment);
	}
}
