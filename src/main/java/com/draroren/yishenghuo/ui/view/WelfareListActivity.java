package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

/**
 * 福利列表
 */
public class WelfareListActivity extends BaseActivity {

	private WelfareListFragment welfareFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		welfareFragment = new WelfareListFragment(this, false);
		addFragment(welfareFragment);
	}
}
