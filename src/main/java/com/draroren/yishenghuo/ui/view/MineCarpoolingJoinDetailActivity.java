/*
 * Hosts a MineCarpoolingJoinDetailFragment created with this activity, added once the base
 * onCreate has finished.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

/**
 * 我参与的拼车详情
 */
public class MineCarpoolingJoinDetailActivity extends BaseActivity {
	private MineCarpoolingJoinDetailFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment = new MineCarpoolingJoinDetailFragment(this);
		addFragment(fragment);
	}
}
