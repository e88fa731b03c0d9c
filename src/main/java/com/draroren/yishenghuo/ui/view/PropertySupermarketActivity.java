/*
 * Hosts the supermarket screen: on creation it builds a PropertySupermarketFragment bound to this
 * activity and passes it to addFragment.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

/**
 * 物业生活超市
 */
public class PropertySupermarketActivity extends BaseActivity {

    private PropertySupermarketFragment fragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = new PropertySupermarketFragment(this);
        addFragment(fragment);
    }
}
