/*
 * Hosts the password-setting registration step by creating a RegisterNextFragment bound to this
 * activity and adding it with addFragment in onCreate.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

// 注册: 设置密码
public class RegisterNextActivity extends BaseActivity {

    private RegisterNextFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = new RegisterNextFragment(this);
        addFragment(fragment);
    }

}
