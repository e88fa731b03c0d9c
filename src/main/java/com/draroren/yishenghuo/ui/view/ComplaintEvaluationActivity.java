/*
 * Hosts a ComplaintEvaluationFragment, built with this activity and shown through switchFragment
 * when the activity is created.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

public class ComplaintEvaluationActivity extends BaseActivity {
	private ComplaintEvaluationFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment = new ComplaintEvaluationFragment(this);
		switchFragment(fragment);

	}

}
