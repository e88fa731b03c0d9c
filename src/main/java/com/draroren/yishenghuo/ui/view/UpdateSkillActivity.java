/*
 * Hosts an UpdateSkillFragment created with this activity and added through addFragment; the
 * fragment sets the result.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

/**
 * 修改我的技能; 保存后以 RESULT_OK 返回
 */
public class UpdateSkillActivity extends BaseActivity {
	private UpdateSkillFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment = new UpdateSkillFragment(this);
		addFragment(fragment);
	}
}
