/*
 * Hosts a CommoditySubstitueFragment, built with this activity and displayed through
 * switchFragment when the activity is created.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

public class CommoditySubstitueActivity extends BaseActivity {
	private CommoditySubstitueFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment = new CommoditySubstitueFragment(this);
		switchFragment(fragment);

	}

}
