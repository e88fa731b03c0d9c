/*
 * Hosts the supermarket order list: on creation it builds a PropertySupermarketOrdersFragment
 * bound to this activity and passes it to addFragment.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

/**
 * 物业生活超市 订单
 */
public class PropertySupermarketOrdersActivity extends BaseActivity {
    private PropertySupermarketOrdersFragment ordersFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ordersFragment = new PropertySupermarketOrdersFragment(this);
        addFragment(ordersFragment);
    }
}
