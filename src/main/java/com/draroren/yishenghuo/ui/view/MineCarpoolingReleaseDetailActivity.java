/*
 * Hosts a MineCarpoolingReleaseDetailFragment created with this activity, added once the base
 * onCreate has finished.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

/**
 * 我发布的拼车详情
 */
public class MineCarpoolingReleaseDetailActivity extends BaseActivity {
	private MineCarpoolingReleaseDetailFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment = new MineCarpoolingReleaseDetailFragment(this);
		addFragment(fragment);
	}
}
