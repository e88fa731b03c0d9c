/*
 * Shows the payment menu as ten tappable rows, with this fragment as each row's click listener.
 * Once the activity exists, onActivityCreated sets the title bar, looks up the rows in the
 * inflated layout, binds their clicks, then calls requestUserInfo. onClick routes by view id. The
 * hydropower row opens a detail activity, and the property expenses row opens a web page activity
 * with url and title extras. The other eight rows only show the same toast.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.draroren.yishenghuo.R;

/**
 * The lint warning is suppressed because of the Activity-taking constructor. When the framework
 * recreates this fragment it uses the no-arg constructor, which does not set activity.
 */
@SuppressLint("ValidFragment")
public class PaymentFragment extends BaseFragment {
	/**
	 * initViews fills these row fields. They stay null until onActivityCreated has run, so nothing
	 * may touch them earlier.
	 */
	private LinearLayout propertyExpensesLayout,waterFeeLayout, electricityFeeLayout, heatLayout, cableTvLayout, mobilePhoneLayout, 
	telephoneCallsLayout,lotterySitePaymentLayout,illegalPaymentLayout;
	private RelativeLayout hydropowerCostLayout;
	
	public PaymentFragment() {
	}
	
	public PaymentFragment(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflates with no parent, so the view is not attached here; the fragment framework adds
		// the returned view itself.
		return inflater.inflate(R.layout.payment_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitleRes(R.string.pay);
		showLeftBtn();
		
		// This must follow onCreateView because initViews reads getView(). bindClickListeners must
		// follow initViews, or it would dereference null fields.
		initViews();
		bindClickListeners();
		
		requestUserInfo(activity);
	}

	private void initViews(){
		View view = getView();
		hydropowerCostLayout = (RelativeLayout) view.findViewById(R.id.hydropower_cost_layout);
		propertyExpensesLayout = (LinearLayout) view.findViewById(R.id.payment_layout_property_expenses_layout);
		waterFeeLayout = (LinearLayout) view.findViewById(R.id.payment_layout_water_fee_layout);
		electricityFeeLayout = (LinearLayout) view.findViewById(R.id.payment_layout_electricity_fee_layout);
		heatLayout = (LinearLayout) view.findViewById(R.id.payment_layout_heat_layout);
		cableTvLayout = (LinearLayout) view.findViewById(R.id.payment_layout_cable_tv_layout);
		mobilePhoneLayout = (LinearLayout) view.findViewById(R.id.payment_layout_mobile_phone_layout);
		telephoneCallsLayout = (LinearLayout) view.findViewById(R.id.payment_layout_telephone_calls_layout);
		lotterySitePaymentLayout = (LinearLayout) view.findViewById(R.id.payment_layout_lottery_site_payment_layout);
		illegalPaymentLayout = (LinearLayout) view.findViewById(R.id.payment_layout_illegal_payment_layout);
	}
	
	private void bindClickListeners(){
		hydropowerCostLayout.setOnClickListener(this);
		propertyExpensesLayout.setOnClickListener(this);
		waterFeeLayout.setOnClickListener(this);
		electricityFeeLayout.setOnClickListener(this);
		heatLayout.setOnClickListener(this);
		cableTvLayout.setOnClickListener(this);
		mobilePhoneLayout.setOnClickListener(this);
		telephoneCallsLayout.setOnClickListener(this);
		lotterySitePaymentLayout.setOnClickListener(this);
		illegalPaymentLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Each case id is a row registered in bindClickListeners. Clicks from any other view fall
		// to default and do nothing more here.
		int id = v.getId();
		switch (id) {
		case R.id.hydropower_cost_layout:
			
			Intent intent = new Intent(activity, HydropowerCostDetailActivity.class);
			this.startActivity(intent);
			break;
		case R.id.payment_layout_property_expenses_layout:
			// WebViewActivity receives the page through the url extra and its heading through the
			// title extra.
			Intent intent2 = new Intent(activity, WebViewActivity.class);
			intent2.putExtra("url", "https://property.example/portal/index.php?s=/Jmobile/PropertyFee/index");
			intent2.putExtra("title", "物业费缴费");
			startActivity(intent2);
			break;
		case R.id.payment_layout_water_fee_layout:
			showToast("敬请期待", activity);
			break;
		case R.id.payment_layout_electricity_fee_layout:
			showToast("敬请期待", activity);
			break;
		case R.id.payment_layout_heat_layout:
			showToast("敬请期待", activity);
			break;
		case R.id.payment_layout_cable_tv_layout:
			showToast("敬请期待", activity);
			break;
		case R.id.payment_layout_mobile_phone_layout:
			showToast("敬请期待", activity);
			break;
		case R.id.payment_layout_telephone_calls_layout:
			showToast("敬请期待", activity);
			break;
		case R.id.payment_layout_lottery_site_payment_layout:
			showToast("敬请期待", activity);
			break;
		case R.id.payment_layout_illegal_payment_layout:
			showToast("敬请期待", activity);
			break;
		default:
			break;
		}
	}

}
