/*
 * Hosts a WaitingCallFragment created with this activity and added through addFragment.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

/**
 * 呼叫服务: 填写说明和价格, 然后验证手机号 (VerificationPhoneFragment), 再去支付
 */
public class WaitingCallActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFragment(new WaitingCallFragment(this));
	}
}
