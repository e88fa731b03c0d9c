/*
 * Hosts a single BuyDoorFragment, built with this activity, as the whole screen.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

/**
 * 购买上门服务 (extras id, name, price)
 */
public class BuyDoorActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFragment(new BuyDoorFragment(this));
	}
}
