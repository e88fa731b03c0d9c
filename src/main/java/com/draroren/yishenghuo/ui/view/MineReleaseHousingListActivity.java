/*
 * Opens the screen of the user's published rent and sale listings by adding one
 * MineReleaseHousingListFragment, kept in a field and built with this activity.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

/**
 * 我发布的房屋: 出租, 出售
 */
public class MineReleaseHousingListActivity extends BaseActivity {
	private MineReleaseHousingListFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment = new MineReleaseHousingListFragment(this);
		addFragment(fragment);
	}
}
