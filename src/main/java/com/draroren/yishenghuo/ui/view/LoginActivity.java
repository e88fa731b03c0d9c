/*
 * Hosts LoginFragment, passing itself to the fragment and adding it through the base activity's
 * addFragment.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

// 登录页面
public class LoginActivity extends BaseActivity {

    private LoginFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = new LoginFragment(this);
        addFragment(fragment);
    }

}
