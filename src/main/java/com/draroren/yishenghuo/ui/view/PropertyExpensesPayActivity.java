/*
 * Hosts the property-fee payment screen: on creation it builds a PropertyExpensesPayFragment bound
 * to this activity and passes it to addFragment for display.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

/**
 * 物业缴费——缴费页面
 */
public class PropertyExpensesPayActivity extends BaseActivity {
    private PropertyExpensesPayFragment payFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payFragment = new PropertyExpensesPayFragment(this);
        addFragment(payFragment);
    }

}
