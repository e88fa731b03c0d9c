/*
 * Hosts an OrderComplaintFragment, bound to this activity, as its only screen content.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

public class OrderComplaintActivity extends BaseActivity
{
	private OrderComplaintFragment complaintFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		complaintFragment = new OrderComplaintFragment(OrderComplaintActivity.this);
		switchFragment(complaintFragment);
	}
}
