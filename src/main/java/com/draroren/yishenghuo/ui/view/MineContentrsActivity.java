/*
 * Shows a MineContentrsFragment tied to this activity once the base onCreate has run.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

/**
 * 我的投诉
 */
public class MineContentrsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFragment(new MineContentrsFragment(this));
	}
}
