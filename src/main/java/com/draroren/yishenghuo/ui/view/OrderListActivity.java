/*
 * Shows the order list screen as a two-page ViewPager kept in step with a two-button RadioGroup:
 * goods orders are at index 0 and door-service orders at index 1. Checking a tab moves the pager,
 * and selecting a page checks the matching tab, so the two listeners drive each other. Checking a
 * button that is already checked does not fire the listener again, which ends that round trip.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.ui.widget.adapter.FragmentListPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单: 商品订单和服务订单两页; "is_door"="1" 时先显示服务订单
 */
public class OrderListActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
		ViewPager.OnPageChangeListener, View.OnClickListener {

	private ViewPager pager;
	private RadioGroup tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_list_layout);
		((TextView) findViewById(R.id.title_txt)).setText("我的订单");
		findViewById(R.id.left_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.left_btn).setOnClickListener(this);
		pager = (ViewPager) findViewById(R.id.order_list_pager);
		tabs = (RadioGroup) findViewById(R.id.order_list_tabs);
		List<BaseFragment> fragments = new ArrayList<BaseFragment>();
		fragments.add(new OrderListGoodsFragment(this));
		fragments.add(new OrderListDoorFragment(this));
		FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager());
		adapter.setFragments(fragments);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);
		tabs.setOnCheckedChangeListener(this);
		// The listeners are registered above, so this check fires onCheckedChanged and turns the
		// pager to index 1. Any other value, including a missing extra (null), keeps page 0.
		if ("1".equals(getIntent().getStringExtra("is_door"))) {
			tabs.check(R.id.order_list_door_tab);
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Index 1 must match the position of OrderListDoorFragment in the fragment list built in
		// onCreate.
		pager.setCurrentItem(checkedId == R.id.order_list_door_tab ? 1 : 0);
	}

	@Override
	public void onPageSelected(int position) {
		// Any position other than 1 maps to the goods tab.
		tabs.check(position == 1 ? R.id.order_list_door_tab : R.id.order_list_goods_tab);
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
