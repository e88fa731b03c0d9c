/*
 * Hosts a RechargeFragment, created with this activity and added in onCreate, and keeps a
 * reference to it in a field.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

/**
 * 我的余额: 余额, 充值, 明细
 */
public class MineBalanceActivity extends BaseActivity {

	private RechargeFragment rechargeFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rechargeFragment = new RechargeFragment(this);
		addFragment(rechargeFragment);
	}
}
