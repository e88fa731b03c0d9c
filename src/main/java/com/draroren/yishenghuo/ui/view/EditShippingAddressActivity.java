/*
 * Edits a shipping address by creating an EdithippingAddressFragment bound to this activity and
 * adding it on creation.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

/**
 * 编辑收货地址 (extra "id")
 */
public class EditShippingAddressActivity extends BaseActivity {

	private EdithippingAddressFragment editFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		editFragment = new EdithippingAddressFragment(this);
		addFragment(editFragment);
	}
}
