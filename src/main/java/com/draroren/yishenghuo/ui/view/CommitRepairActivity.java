/*
 * Hosts a CommitRepairFragment, built with this activity and shown through switchFragment when the
 * activity is created.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

public class CommitRepairActivity extends BaseActivity {
	private CommitRepairFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment = new CommitRepairFragment(this);
		switchFragment(fragment);
	}

}
