/*
 * Hosts an OriverPwdFragment, added through addFragment, which handles the password entry and the
 * login.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

/**
 * 手动输入欧瑞博密码
 */
public class OriverPwdActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFragment(new OriverPwdFragment());
	}
}
