/*
 * Hosts one CreatLivingGoodsFragment built with this activity and keeps a reference to it in a
 * field.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

/**
 * 发布生活品置换
 */
public class CreatLivingGoodsActivity extends BaseActivity {

	private CreatLivingGoodsFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment = new CreatLivingGoodsFragment(this);
		addFragment(fragment);
	}

}
