/*
 * Hosts ParkingFragment and routes the system back button to its left-button handler, so leaving
 * always passes through the fragment's exit confirmation dialog.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

/**
 * 车位锁控制
 */
public class ParkingActivity extends BaseActivity {

	private ParkingFragment parkingFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parkingFragment = new ParkingFragment();
		addFragment(parkingFragment);
	}

	@Override
	public void onBackPressed() {
		parkingFragment.onLeftBtnClick();
	}
}
