/*
 * Shows a single shipping address by creating a DetailSippingAddressFragment bound to this
 * activity and adding it as its only content.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

/**
 * 收货地址详情 (extra "id")
 */
public class DetailShippingAddressActivity extends BaseActivity {

	private DetailSippingAddressFragment detailFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		detailFragment = new DetailSippingAddressFragment(this);
		addFragment(detailFragment);
	}
}
