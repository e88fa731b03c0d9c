/*
 * Hosts the carpool posting form: on creation it builds a CreateCarpoolingFragment bound to this
 * activity and adds it.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

/**
 * 发布拼车
 */
public class CreateCarpoolingActivity extends BaseActivity {
	private CreateCarpoolingFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment = new CreateCarpoolingFragment(this);
		addFragment(fragment);
	}
}
