/*
 * Hosts a goods order's detail screen; the fragment reads the order number from this activity's id
 * extra.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

/**
 * 商品订单详情: "id" 为订单号
 */
public class OrderGoodsDetailActivity extends BaseActivity {

	private OrderGoodsDetailFragment detailFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		detailFragment = new OrderGoodsDetailFragment(this);
		addFragment(detailFragment);
	}

}
