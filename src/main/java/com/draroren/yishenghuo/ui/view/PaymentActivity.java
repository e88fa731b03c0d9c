/*
 * Payment entry screen host: onCreate creates a PaymentFragment bound to this activity and adds
 * it.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

/**
 * 缴费: 各种缴费入口
 */
public class PaymentActivity extends BaseActivity {

	private PaymentFragment paymentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		paymentFragment = new PaymentFragment(this);
		addFragment(paymentFragment);
	}
}
