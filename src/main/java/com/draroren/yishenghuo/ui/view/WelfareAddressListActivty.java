/*
 * Shows a WelfareAddressListFragment, built with this activity, as its only content once the
 * activity is created.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

public class WelfareAddressListActivty extends BaseActivity {
private WelfareAddressListFragment addressListFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addressListFragment = new WelfareAddressListFragment(this);
		this.switchFragment(addressListFragment);
	}
}
