/*
 * Second password recovery step: creates a ForgetPSWNextFragment bound to this activity and adds
 * it on creation.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

// 找回密码: 设置新密码
public class ForgetPSWNextActivity extends BaseActivity {

    private ForgetPSWNextFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = new ForgetPSWNextFragment(this);
        addFragment(fragment);
    }

}
