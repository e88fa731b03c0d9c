/*
 * Hosts an EvaluationFragment built with this activity and added through the inherited addFragment
 * during onCreate.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

public class EvaluationActivity extends BaseActivity {
	private EvaluationFragment evaluationFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		evaluationFragment = new EvaluationFragment(this);
		addFragment(evaluationFragment);
	}

}
