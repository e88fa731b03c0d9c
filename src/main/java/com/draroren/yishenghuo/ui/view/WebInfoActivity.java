package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

/**
 * 网页详情界面: 由WebInfoFragment显示传入的url
 */
public class WebInfoActivity extends BaseActivity {

	private WebInfoFragment webInfoFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webInfoFragment = new WebInfoFragment(this);
		switchFragment(webInfoFragment);
	}
}
