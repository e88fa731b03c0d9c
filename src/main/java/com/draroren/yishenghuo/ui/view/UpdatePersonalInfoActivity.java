/*
 * Hosts UpdatePersonalInfoFragment and forwards every activity result to it with its original
 * request and result codes. Results of activities the fragment depends on therefore reach its
 * onActivityResult through this activity.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.Intent;
import android.os.Bundle;

public class UpdatePersonalInfoActivity extends BaseActivity {

	private UpdatePersonalInfoFragment infoFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		infoFragment=new UpdatePersonalInfoFragment(this);
		addFragment(infoFragment);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		infoFragment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
