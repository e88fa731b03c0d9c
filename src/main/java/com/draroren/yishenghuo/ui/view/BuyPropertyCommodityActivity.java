/*
 * Hosts one BuyPropertyCommodityFragment built with this activity and keeps a reference to it in a
 * field.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

/**
 * 物业超市商品结算与支付
 */
public class BuyPropertyCommodityActivity extends BaseActivity {

	private BuyPropertyCommodityFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment = new BuyPropertyCommodityFragment(this);
		addFragment(fragment);
	}
}
