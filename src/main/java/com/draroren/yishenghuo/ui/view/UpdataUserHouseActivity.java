/*
 * Hosts UpdataUserHouseFragment, passing this activity to its constructor and showing it through
 * switchFragment.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

public class UpdataUserHouseActivity extends BaseActivity {
	private UpdataUserHouseFragment fragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 fragment = new UpdataUserHouseFragment(this);
	       switchFragment(fragment);
	}

}
