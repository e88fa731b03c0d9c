/*
 * Hosts IntegralFragment, passing itself to the fragment and adding it through the base activity's
 * addFragment.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

/**
 * 我的积分
 */
public class IntegralActivity extends BaseActivity {

    private IntegralFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = new IntegralFragment(this);
        addFragment(fragment);
    }
}
