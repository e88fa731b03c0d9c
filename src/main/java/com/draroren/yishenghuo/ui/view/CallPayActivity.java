/*
 * Hosts a CallPayFragment and publishes itself through the static instance field, which holds the
 * most recently created CallPayActivity and is not cleared in this class.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

public class CallPayActivity extends BaseActivity{

	public static CallPayActivity instance = null;
	private CallPayFragment payFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		instance = this;
		
		payFragment = new CallPayFragment(this);
		addFragment(payFragment);
		
	}
	
	
}
