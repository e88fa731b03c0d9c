/*
 * Hosts a BuyUltramanFragment, built with this activity so the fragment can read the launching
 * intent's extras.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

public class BuyUltramanActivity extends BaseActivity {
	
	private BuyUltramanFragment ultramanFragment;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		ultramanFragment = new BuyUltramanFragment(this);
		addFragment(ultramanFragment);
		
	}
}
