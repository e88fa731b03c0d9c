/*
 * Opens the user's barter listings screen by adding one MineReleaseListFragment built with this
 * activity.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

/**
 * 我的发布: 我发布的以物换物
 */
public class MineReleaseListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFragment(new MineReleaseListFragment(this));
	}
}
