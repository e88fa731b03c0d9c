/*
 * Shows the balance exactly as it was passed, with no request and no formatting. onActivityCreated
 * sets the title and back button, then copies the hosting activity's "balance" string extra into
 * the property_currency_num text view. The activity given to the one-argument constructor supplies
 * that intent.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draroren.yishenghuo.R;

/**
 * 我的物业币: 显示"我的"页传来的物业币余额 (extra "balance")
 */
@SuppressLint("ValidFragment")
public class MinePropertyCurrencyFragment extends BaseFragment {

	public MinePropertyCurrencyFragment() {
	}

	public MinePropertyCurrencyFragment(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mine_property_currency_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle("我的物业币");
		showLeftBtn();
		((TextView) getView().findViewById(R.id.property_currency_num)).setText(activity.getIntent().getStringExtra("balance"));
	}
}
