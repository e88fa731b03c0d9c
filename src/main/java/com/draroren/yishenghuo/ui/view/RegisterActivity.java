/*
 * Hosts the first registration step by creating a RegisterFragment bound to this activity and
 * adding it with addFragment in onCreate.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

// 注册: 手机号和短信验证码
public class RegisterActivity extends BaseActivity {

    private RegisterFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = new RegisterFragment(this);
        addFragment(fragment);
    }

}
