/*
 * Starts a WebViewFragment hosted by this activity through switchFragment as soon as it is
 * created.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

public class WebViewActivity extends BaseActivity {

	private WebViewFragment webFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webFragment = new WebViewFragment(this);
		switchFragment(webFragment);
	}
}
