/*
 * Hosts a WaitingOrdersFragment created with this activity and added through addFragment.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

/**
 * 等待接单 (呼叫服务下单后)
 */
public class WaitingOrdersActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFragment(new WaitingOrdersFragment(this));
	}
}
