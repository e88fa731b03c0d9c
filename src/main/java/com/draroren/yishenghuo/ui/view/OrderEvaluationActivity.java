/*
 * Hosts an OrderEvaluationFragment, bound to this activity, as the screen's only content.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

public class OrderEvaluationActivity extends BaseActivity
{
	private OrderEvaluationFragment evaluationFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		evaluationFragment = new OrderEvaluationFragment(OrderEvaluationActivity.this);
		switchFragment(evaluationFragment);
	}
}
