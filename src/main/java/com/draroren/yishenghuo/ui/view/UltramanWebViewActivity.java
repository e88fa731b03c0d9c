/*
 * Hosts a single UltramanWebViewFragment, created with this activity and shown through
 * switchFragment; the fragment handles the url.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

/**
 * 上门服务(远程)网页界面: 由UltramanWebViewFragment显示传入的url
 */
public class UltramanWebViewActivity extends BaseActivity {

	private UltramanWebViewFragment webFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webFragment = new UltramanWebViewFragment(this);
		switchFragment(webFragment);
	}
}
