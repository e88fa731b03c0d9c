/*
 * Hosts one CommentListFragment built with this activity and keeps a reference to it in a field.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

/**
 * 评论列表 (extra "id": 拼车 id)
 */
public class CommentListActivity extends BaseActivity {
	private CommentListFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment = new CommentListFragment(this);
		addFragment(fragment);
	}
}
