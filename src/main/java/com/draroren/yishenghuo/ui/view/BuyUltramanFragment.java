/*
 * Pays for an order whose details arrive entirely as intent extras. With "show" set to "0", the
 * method is fixed by "pay_type" ("4" goes to startAlipayOrder and "1" to startWeChatPay), and the
 * chooser is hidden. With "show" set to "1", the user picks with the two radios. Either path
 * builds a callback address from userUid, orderNum, the token and the city id, then passes it with
 * the parsed price to the chosen pay call. The host activity closes after a weixin start, on pay
 * success, or when result code 1996 arrives.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draroren.yishenghuo.GlobalConstants;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.utils.LogUtils;

@SuppressLint("ValidFragment") public class BuyUltramanFragment extends BaseFragment {

	private RelativeLayout zhifubaoLayout,weixinLayout;
	private RadioButton zhifubaoRadio,weixinRadio;
	private LinearLayout payLayout;
	private TextView nameText,phoneText,moneyText,payTypeText;

	private Button submitButton;

	private String payType;
	private String customerName,phone;
	private String orderNum;
	private String showMode;
	private String priceText;
	private double price;
	
	public BuyUltramanFragment(Activity activity){
		this.activity = activity;
	}

	public BuyUltramanFragment(){
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.buy_ultraman_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);	
		
		setTitle("支付");
		showLeftBtn();
		readExtras();
		initViews();
		bindListeners();
		
	}

	private void readExtras() {
		payType = activity.getIntent().getStringExtra("pay_type");
		customerName = activity.getIntent().getStringExtra("name");
		phone = activity.getIntent().getStringExtra("phone");
		orderNum = activity.getIntent().getStringExtra("order_num");
		showMode = activity.getIntent().getStringExtra("show");
		priceText = activity.getIntent().getStringExtra("price");
		// The price extra must be present and numeric: Double.valueOf throws on null or bad text,
		// and "12.5" gives 12.5. priceText is kept unchanged for display.
		price = Double.valueOf(priceText);
	}

	public void initViews() {
		final View view = getView();
		submitButton = (Button) view.findViewById(R.id.buy_ultraman_layout_btn);
		zhifubaoRadio = (RadioButton) view.findViewById(R.id.buy_ultraman_layout_zhifubao);
		weixinRadio = (RadioButton) view.findViewById(R.id.buy_ultraman_layout_weixin);
		zhifubaoLayout = (RelativeLayout) view.findViewById(R.id.buy_ultraman_layout_zhifubao_layout);
		weixinLayout = (RelativeLayout) view.findViewById(R.id.buy_ultraman_layout_weixin_layout);
		payLayout = (LinearLayout) view.findViewById(R.id.buy_ultraman_layout_pay_layout);
		nameText = (TextView) view.findViewById(R.id.buy_ultraman_layout_name);
		phoneText = (TextView) view.findViewById(R.id.buy_ultraman_layout_phone);
		moneyText = (TextView) view.findViewById(R.id.buy_ultraman_layout_money);
		payTypeText = (TextView) view.findViewById(R.id.buy_ultraman_layout_pay_type);
		
		nameText.setText(customerName);
		phoneText.setText(phone);
		moneyText.setText(priceText);
		
		// Mode "0" only labels the fixed method. pay_type "2" gets a label, but the submit handler
		// has no case for it, so submit then does nothing.
		if ("0".equals(showMode)) {
			if ("4".equals(payType)) {
				payTypeText.setText("支付宝支付");
			} else if ("1".equals(payType)){
				payTypeText.setText("微信支付");
			}else if("2".equals(payType)){
				payTypeText.setText("在场支付");
			}
			payLayout.setVisibility(View.GONE);
		} else if ("1".equals(showMode)) {
			// Mode "1" blanks the label and shows the chooser. Any other "show" value matches
			// neither branch, and submit does nothing.
			payTypeText.setText("");
			payLayout.setVisibility(View.VISIBLE);
		}	
	}


	private void bindListeners() {

		submitButton.setOnClickListener(this);
		zhifubaoLayout.setOnClickListener(this);
		weixinLayout.setOnClickListener(this);
		
	}


	@Override public void onClick(View v) {
        super.onClick(v);

        final int viewid = v.getId();
        
        if (viewid == R.id.buy_ultraman_layout_zhifubao_layout) {
			zhifubaoRadio.setChecked(true);
		} else if (viewid == R.id.buy_ultraman_layout_weixin_layout) {
			weixinRadio.setChecked(true);
		} else if (viewid == R.id.buy_ultraman_layout_btn) {
			// Fixed method taken from pay_type; the radios are ignored in this mode.
			if ("0".equals(showMode)) {
				if ("4".equals(payType)) {
					// Logs the callback address without the token before starting payment.
					LogUtils.log("回调https://pay.example/api/Jmobile/OrderAlipay/buy/user_id/" + userUid + "/order_number/" + orderNum + "/token/***/city_id/" + GlobalConstants.cityId);
					// The subject is customerName followed directly by orderNum; for example, "A"
					// and "1001" give "A1001".
					startAlipayOrder(
						price, 
						customerName+orderNum, 
						loadUserInfo(activity).getPayBody(), 
						"https://pay.example/api/Jmobile/OrderAlipay/buy/user_id/" + userUid + "/order_number/" + orderNum + "/token/" + GlobalConstants.token + "/city_id/" + GlobalConstants.cityId, activity);
				} else if("1".equals(payType)) {
					// The order number is stored with code "11" through savePayInfo, whereas
					// BuyPropertyCommodityFragment uses "12".
					savePayInfo(orderNum, "11", activity);
					LogUtils.log("回调https://pay.example/api/Jmobile/OrderWeixin/buy/user_id/" + userUid + "/token/***/order_number/" + orderNum + "/city_id/" + GlobalConstants.cityId);
					startWeChatPay(
						"https://pay.example/api/Jmobile/OrderWeixin/buy/user_id/" + userUid + "/token/" + GlobalConstants.token + "/order_number/" + orderNum + "/city_id/" + GlobalConstants.cityId,
						price, 
						customerName+orderNum,
						activity);
					// The host is closed immediately after startWeChatPay, as in the property
					// fragment.
					activity.finish();
				}
			} else if ("1".equals(showMode)) {
				// When neither radio is checked, neither branch runs and nothing is started.
				if (zhifubaoRadio.isChecked()) {
					LogUtils.log("回调https://pay.example/api/Jmobile/OrderAlipay/buy/user_id/" + userUid + "/order_number/" + orderNum + "/token/***/city_id/" + GlobalConstants.cityId);
					startAlipayOrder(
						price, 
						customerName+orderNum, 
						loadUserInfo(activity).getPayBody(), 
						"https://pay.example/api/Jmobile/OrderAlipay/buy/user_id/" + userUid + "/order_number/" + orderNum + "/token/" + GlobalConstants.token + "/city_id/" + GlobalConstants.cityId, activity);
				} else if (weixinRadio.isChecked()) {
					savePayInfo(orderNum, "11", activity);
					LogUtils.log("回调https://pay.example/api/Jmobile/OrderWeixin/buy/user_id/" + userUid + "/token/***/order_number/" + orderNum + "/city_id/" + GlobalConstants.cityId);
					startWeChatPay(
						"https://pay.example/api/Jmobile/OrderWeixin/buy/user_id/" + userUid + "/token/" + GlobalConstants.token + "/order_number/" + orderNum + "/city_id/" + GlobalConstants.cityId,
						price, 
						customerName+orderNum,
						activity);
					activity.finish();
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode,resultCode,data);
		// 1996 is the same result code that BuyPropertyCommodityFragment.onPaySuccess sets on its
		// activity; any other code leaves this page open.
		if(resultCode == 1996){
			activity.finish();
		}
	}
	
	/**
	 * A successful payment closes the host after the base handling.
	 */
	@Override protected void onPaySuccess() {
		super.onPaySuccess();
		activity.finish();
	}

}
