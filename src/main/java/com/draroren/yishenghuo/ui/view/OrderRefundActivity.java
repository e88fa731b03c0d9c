/*
 * Hosts an OrderRefundFragment created with this activity and shown through switchFragment. The
 * fragment reads the order number from this activity's intent.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

/**
 * 申请退款 (当面付的订单: 取消订单)
 */
public class OrderRefundActivity extends BaseActivity {

	private OrderRefundFragment refundFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		refundFragment = new OrderRefundFragment(this);
		switchFragment(refundFragment);
	}
}
