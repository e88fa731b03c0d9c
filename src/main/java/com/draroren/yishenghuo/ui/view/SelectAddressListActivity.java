/*
 * Hosts the address picker by creating a SelectAddressListFragment bound to this activity and
 * adding it in onCreate.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

/**
 * 选择收货地址: 结果码为所选地址的id
 */
public class SelectAddressListActivity extends BaseActivity {

	private SelectAddressListFragment listFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listFragment = new SelectAddressListFragment(this);
		addFragment(listFragment);
	}
}
