/*
 * Hosts a ShoppingCarFragment created in onCreate and passes each GoodItemView.OnGoodItemListener
 * callback straight to it with its position unchanged, so the fragment owns all cart state.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

import com.draroren.yishenghuo.ui.widget.GoodItemView;

public class ShoppingCarActivity extends BaseActivity implements GoodItemView.OnGoodItemListener{
	
	/**
	 * Set once in onCreate; every listener method below relies on it.
	 */
	private ShoppingCarFragment carFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		carFragment = new ShoppingCarFragment();
		addFragment(carFragment);
	}
	
	@Override
	public void changeNum(int position, int num) {
		carFragment.changeNum(position, num);
	}

	@Override
	public void showDeleteDialog(int position, String goodId) {
		carFragment.showDeleteDialog(position, goodId);
	}

	@Override
	public void setChecked(int position, boolean checked) {
		carFragment.setChecked(position, checked);
	}


}
