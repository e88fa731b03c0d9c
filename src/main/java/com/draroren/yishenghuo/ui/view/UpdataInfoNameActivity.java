/*
 * Hosts UpdataInfoNameFragment, handing it this activity so the fragment can read its intent and
 * finish it.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

public class UpdataInfoNameActivity  extends BaseActivity{

	private UpdataInfoNameFragment fragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);   
        fragment = new UpdataInfoNameFragment(this);
        switchFragment(fragment); 
	}

}
