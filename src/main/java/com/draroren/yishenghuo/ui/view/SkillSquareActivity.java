/*
 * Hosts a SkillSquareFragment, built with this activity and added through the inherited
 * addFragment during onCreate.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

public class SkillSquareActivity extends BaseActivity {
	private SkillSquareFragment skillSquareFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		skillSquareFragment = new SkillSquareFragment(this);
		addFragment(skillSquareFragment);
	}
}
