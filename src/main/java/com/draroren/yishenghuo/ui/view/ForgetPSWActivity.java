/*
 * Starts the password recovery flow by creating a ForgetPSWFragment bound to this activity and
 * adding it.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

// 找回密码: 手机号和短信验证码
public class ForgetPSWActivity extends BaseActivity {

    private ForgetPSWFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = new ForgetPSWFragment(this);
        addFragment(fragment);
    }

}
