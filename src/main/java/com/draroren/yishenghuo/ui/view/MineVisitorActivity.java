/*
 * Hosts the visitor list screen by adding a MineVisitorFragment bound to this activity.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

/**
 * 我的访客
 */
public class MineVisitorActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFragment(new MineVisitorFragment(this));
	}
}
