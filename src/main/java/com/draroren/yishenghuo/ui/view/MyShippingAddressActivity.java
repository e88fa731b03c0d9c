/*
 * Opens the shipping address manager by adding a MyShippingAddressFragment bound to this activity
 * and keeping a reference to it.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

/**
 * 管理收货地址
 */
public class MyShippingAddressActivity extends BaseActivity {

	private MyShippingAddressFragment addressFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addressFragment = new MyShippingAddressFragment(this);
		addFragment(addressFragment);
	}
}
