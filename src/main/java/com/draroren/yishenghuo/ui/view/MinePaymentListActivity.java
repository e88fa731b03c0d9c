/*
 * Hosts the electricity payment list: onCreate creates one ElectricFragment and adds it as the
 * only screen.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

/**
 * 我的缴费记录 (电费)
 */
public class MinePaymentListActivity extends BaseActivity {

	private ElectricFragment electricFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		electricFragment = new ElectricFragment();
		addFragment(electricFragment);
	}
}
