/*
 * Shows the password change screen by adding an UpdatePassFragment built with this activity.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

public class UpdatePassActivity extends BaseActivity {

	private UpdatePassFragment passFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		passFragment=new UpdatePassFragment(this);
		addFragment(passFragment);
	}

}
