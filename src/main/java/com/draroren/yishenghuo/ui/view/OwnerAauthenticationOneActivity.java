/*
 * Hosts the owner authentication screen by creating an OwnerAauthenticationFragment bound to this
 * activity and adding it in onCreate.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

// 业主认证: 业主手机号和短信验证码
public class OwnerAauthenticationOneActivity extends BaseActivity {

    private OwnerAauthenticationFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = new OwnerAauthenticationFragment(this);
        addFragment(fragment);
    }

}
