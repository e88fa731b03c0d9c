/*
 * Hosts the visitor form by adding a FriendVisitDetailFragment bound to this activity; that
 * fragment later replaces itself with the pass screen in the same activity.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

/**
 * 好友来访: the visitor form, then the visitor's pass.
 */
public class FriendVisitDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFragment(new FriendVisitDetailFragment(this));
	}
}
