/*
 * Shows a MemberAddFragment tied to this activity once the base onCreate has run.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

/**
 * 添加成员: an owner adds a family member or a tenant.
 */
public class MemberAddActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFragment(new MemberAddFragment(this));
	}
}
