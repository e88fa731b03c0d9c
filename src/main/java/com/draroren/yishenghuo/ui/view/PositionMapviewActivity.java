/*
 * Hosts a PositionMapviewFragment, handing it this activity so the fragment can read this
 * activity's launching intent.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

public class PositionMapviewActivity extends BaseActivity {
	private PositionMapviewFragment mapviewFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mapviewFragment = new PositionMapviewFragment(this);
		addFragment(mapviewFragment);
	}
}
