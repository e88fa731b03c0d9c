/*
 * Hosts an ImageDetailFragment, created with this activity and added once the base onCreate has
 * run.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

/**
 * 图片详情: 左右滑动查看 "entity" 里的图片
 */
public class ImageDetailActivity extends BaseActivity {

	private ImageDetailFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment = new ImageDetailFragment(this);
		addFragment(fragment);
	}
}
