package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

/**
 * 易天惠: 服务器的易天惠网页
 */
public class YiTianHuiActivity extends BaseActivity {

	private WebInfoFragment webInfoFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("title", "易天惠");
		getIntent().putExtra("url", "http://service.example/app/index.php?s=/Jmobile/YiTianHui/index");
		super.onCreate(savedInstanceState);
		webInfoFragment = new WebInfoFragment(this);
		switchFragment(webInfoFragment);
	}
}
