/*
 * Hosts UpdataInfoRealNameFragment, handing it this activity so the fragment can read its intent
 * and finish it.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

public class UpdataInfoRealNameActivity  extends BaseActivity {
   
	private UpdataInfoRealNameFragment fragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment = new UpdataInfoRealNameFragment(this);
        switchFragment(fragment);
	}

}
