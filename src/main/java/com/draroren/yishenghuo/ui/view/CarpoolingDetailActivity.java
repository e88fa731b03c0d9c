/*
 * Hosts a CarpoolingDetailFragment built with this activity and shows it through switchFragment
 * once the activity is created.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

public class CarpoolingDetailActivity extends BaseActivity {

	private CarpoolingDetailFragment detailFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		detailFragment = new CarpoolingDetailFragment(this);
		switchFragment(detailFragment);
	}

}
