/*
 * Shows the user's own welfare list by adding a WelfareListFragment created with this activity and
 * the flag true.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

/**
 * 我的福利
 */
public class MineWelfareActivity extends BaseActivity {

	private WelfareListFragment welfareFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		welfareFragment = new WelfareListFragment(this, true);
		addFragment(welfareFragment);
	}
}
