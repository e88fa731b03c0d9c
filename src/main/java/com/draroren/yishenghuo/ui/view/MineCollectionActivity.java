/*
 * Shows a MineCollectionFragment tied to this activity once the base onCreate has run.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

/**
 * 我的收藏: 商城, 超市, 上门
 */
public class MineCollectionActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFragment(new MineCollectionFragment(this));
	}
}
