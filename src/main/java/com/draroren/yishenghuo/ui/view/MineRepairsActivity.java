/*
 * Opens the repair history screen by adding one MineRepairsFragment built with this activity.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

/**
 * 我的报修 (报修历史)
 */
public class MineRepairsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFragment(new MineRepairsFragment(this));
	}
}
