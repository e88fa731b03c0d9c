/*
 * Hosts a MineCarpoolingListFragment created with this activity, added once the base onCreate has
 * finished.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

/**
 * 我的拼车: 拼车广场, 我发布的, 我参与的
 */
public class MineCarpoolingListActivity extends BaseActivity {
	private MineCarpoolingListFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment = new MineCarpoolingListFragment(this);
		addFragment(fragment);
	}
}
