/*
 * Hosts the supermarket order-detail screen: on creation it builds a
 * PropertySupermarketOrdersDetailFragment bound to this activity and passes it to addFragment.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

/**
 * 物业生活超市 订单详情
 */
public class PropertySupermarketOrdersDetailActivity extends BaseActivity {
    private PropertySupermarketOrdersDetailFragment detailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        detailFragment = new PropertySupermarketOrdersDetailFragment(this);
        addFragment(detailFragment);
    }
}
