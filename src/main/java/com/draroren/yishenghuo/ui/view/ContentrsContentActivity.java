/*
 * Hosts one ContentrsContentFragment, built with this activity, as the whole screen.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

/**
 * 投诉详情 (extra "id")
 */
public class ContentrsContentActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFragment(new ContentrsContentFragment(this));
	}
}
