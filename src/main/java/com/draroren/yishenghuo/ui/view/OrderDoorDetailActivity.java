/*
 * Hosts an OrderDoorDetailFragment, bound to this activity, as the screen's only content.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

public class OrderDoorDetailActivity extends BaseActivity
{
	private OrderDoorDetailFragment doorDetailFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		doorDetailFragment = new OrderDoorDetailFragment(OrderDoorDetailActivity.this);
		switchFragment(doorDetailFragment);
	}
}
