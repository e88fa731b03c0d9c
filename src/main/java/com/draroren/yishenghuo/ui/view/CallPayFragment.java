/*
 * Shows a payment screen for a service order: the amount, type and address id come from the host
 * activity's intent, and the address is filled from loadAddress or a detail request. The user
 * picks one of three pay options and submits. Submitting posts the order; the order id in the
 * reply then leads to startAlipayOrder, startWeChatPay or WaitingOrdersActivity. onActivityCreated
 * fixes the call order, since each step reads fields or views set by the one before. The server
 * callbacks write addressEntity and orderId, which submitOrder and onPaySuccess later read.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.GlobalConstants;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.MyAddressEntity;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.utils.LogUtils;
import com.draroren.yishenghuo.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression is needed because the class has a constructor taking an Activity besides
 * the empty one.
 */
@SuppressLint("ValidFragment")
public class CallPayFragment extends BaseFragment {

	private RelativeLayout zhifubaoLayout;
	private RelativeLayout weixinLayout;
	private RelativeLayout dangmianLayout;
	private RadioButton zhifubaoRadio;
	private RadioButton weixinRadio;
	private RadioButton dangmianRadio;

	private Button submitButton;

	private TextView nameView;
	private TextView phoneView;
	private TextView addressView;
	private TextView typeView;
	private TextView moneyView;

	/**
	 * Stays null until loadAddress or the detail request supplies it; submitOrder dereferences it,
	 * so it must be set before submitting.
	 */
	private MyAddressEntity addressEntity;

	private String addressId;

	private String money;
	private String typeName;
	/**
	 * Set only on submit, to "1", "2" or "3" from the checked radio; it is null if none was ever
	 * checked.
	 */
	private String payType;
	private String description;
	private String pushTypeId; // 类型 ID
	/**
	 * Numeric form of money passed to the pay calls, for example "25.5" gives 25.5.
	 */
	private double amount;

	public CallPayFragment() {
	}

	/**
	 * Written by PayOrderTask when the order is created, and read by onPaySuccess.
	 */
	private String orderId;
	private String extraInfo = "";

	private String zeroAmount = "0";

	public CallPayFragment(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.call_pay_layout, null);
	}

	/**
	 * initData must run before initViews, which shows money and typeName. initViews must run
	 * before bindClickListeners and fetchAddress, which use the found views.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle("支付");
		showLeftBtn();
		initData();
		initViews();
		bindClickListeners();
		fetchAddress(true, true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 1 matches the startActivityForResult calls below; result 1996 is handed on
		// unchanged to the host activity, which then closes.
		if (requestCode == 1 && resultCode == 1996) {
			Intent intent = new Intent();
			activity.setResult(1996, intent);
			activity.finish();
		}
	}

	/**
	 * Reads the order details from the host activity's intent; Double.valueOf throws if "money" is
	 * missing or not numeric.
	 */
	public void initData() {
		Intent intent = activity.getIntent();
		money = intent.getStringExtra("money");
		amount = Double.valueOf(money);
		typeName = intent.getStringExtra("typeName");
		pushTypeId = intent.getStringExtra("pushTypeId");
		description = intent.getStringExtra("yourmessage");
		LogUtils.debug("pushTypeID" + pushTypeId);
		addressId = intent.getStringExtra("add_id");
	}

	private void initViews() {
		View v = getView();
		nameView = (TextView) v.findViewById(R.id.call_pay_layout_name);
		phoneView = (TextView) v.findViewById(R.id.call_pay_layout_phone);
		addressView = (TextView) v.findViewById(R.id.call_pay_layout_address);
		typeView = (TextView) v.findViewById(R.id.call_pay_layout_type);
		moneyView = (TextView) v.findViewById(R.id.call_pay_layout_money);
		zhifubaoRadio = (RadioButton) v
				.findViewById(R.id.call_pay_layout_zhifubao);
		weixinRadio = (RadioButton) v.findViewById(R.id.call_pay_layout_weixin);
		dangmianRadio = (RadioButton) v
				.findViewById(R.id.call_pay_layout_dangmian);

		zhifubaoLayout = (RelativeLayout) v
				.findViewById(R.id.call_pay_layout_zhifubao_layout);
		weixinLayout = (RelativeLayout) v
				.findViewById(R.id.call_pay_layout_weixin_layout);
		dangmianLayout = (RelativeLayout) v
				.findViewById(R.id.call_pay_layout_dangmian_layout);

		submitButton = (Button) v.findViewById(R.id.call_pay_layout_btn);

		LogUtils.debug(typeName + "  " + money + "元");
		typeView.setText(typeName);
		moneyView.setText(money);

		// 金额为 0 时隐藏在线支付方式
		if (!StringUtils.isEmpty(money) && money.equals("0")) {
			zhifubaoLayout.setVisibility(View.GONE);
			weixinLayout.setVisibility(View.GONE);
			zhifubaoRadio.setVisibility(View.GONE);
			weixinRadio.setVisibility(View.GONE);
		}
	}

	/**
	 * Uses a locally loaded address when loadAddress finds one for addressId; otherwise it asks
	 * the server, and AddressDetailTask fills the fields and views when the reply arrives.
	 */
	private void fetchAddress(boolean showDialog, boolean cancelable) {
		addressEntity = loadAddress(addressId);
		if (addressEntity != null) {
			showAddress();
		} else {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("user_uid", userUid);
			paramsMap.put("id", addressId);

			new AddressDetailTask(activity, getResources().getString(
					R.string.please_wait_a_latter), true, true)
					.postJson("http://service.example/app/index.php?s=/Jmobile/ShippingAddress/detail", paramsMap);

			LogUtils.debug("http://service.example/app/index.php?s=/Jmobile/ShippingAddress/detail/json/"
					+ paramsMap.toString());
		}
	}

	private void bindClickListeners() {
		zhifubaoLayout.setOnClickListener(this);
		weixinLayout.setOnClickListener(this);
		dangmianLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	/**
	 * Tapping a row checks its radio and unchecks the other two, so at most one option is checked
	 * at a time. The submit button maps the checked option to a pay type code before posting.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.call_pay_layout_zhifubao_layout:
			zhifubaoRadio.setChecked(true);
			weixinRadio.setChecked(false);
			dangmianRadio.setChecked(false);
			break;

		case R.id.call_pay_layout_weixin_layout:
			weixinRadio.setChecked(true);
			zhifubaoRadio.setChecked(false);
			dangmianRadio.setChecked(false);
			break;

		case R.id.call_pay_layout_dangmian_layout:
			dangmianRadio.setChecked(true);
			zhifubaoRadio.setChecked(false);
			weixinRadio.setChecked(false);
			break;

		case R.id.call_pay_layout_btn:

			if (zhifubaoRadio.isChecked()) {
				payType = "1";
			} else if (weixinRadio.isChecked()) {
				payType = "2";
			} else if (dangmianRadio.isChecked()) {
				payType = "3";
			}

			submitOrder();
			break;
		default:
			break;
		}
	}

	private void showAddress() {
		nameView.setText("姓名：" + addressEntity.getShippingName());
		phoneView.setText(addressEntity.getShippingTel());
		addressView.setText("地址：" + addressEntity.getFullAddress());
	}

	/**
	 * Posts the order with the chosen pay type, the address and the user's details; the reply goes
	 * to PayOrderTask.
	 */
	private void submitOrder() {
		Map<String, String> paramsMap = new HashMap<String, String>();

		paramsMap.put("type", pushTypeId); // 类型ID
		paramsMap.put("total_fee", money); // 服务费用
		paramsMap.put("shipping_address_id", addressEntity.getId());
		paramsMap.put("pay_type", payType);
		paramsMap.put("user_id", loadUserInfo(activity).getUserId());
		paramsMap.put("user_name", loadUserInfo(activity).getUserName());
		paramsMap.put("user_tel", loadUserInfo(activity).getUserTel());
		paramsMap.put("address", addressEntity.getFullAddress());
		paramsMap.put("description", description); // 说明

		new PayOrderTask(activity, getString(R.string.please_wait_a_latter),
				true, true).postJson("http://service.example/app/index.php?s=/Jmobile//MerchantOrder/addfwOrder", paramsMap);

		LogUtils.debug("http://service.example/app/index.php?s=/Jmobile//MerchantOrder/addfwOrder/json/"
				+ paramsMap.toString());
	}

	@Override
	protected void onPaySuccess() {
		super.onPaySuccess();
		// Passes orderId so the waiting-orders screen can show this order, and request code 1 lets
		// onActivityResult forward its result.
		Intent intent = new Intent(activity, WaitingOrdersActivity.class);
		intent.putExtra("order_id", orderId);
		startActivityForResult(intent, 1);
		activity.finish();
	}

	@Override
	protected void onPayFailed() {
		activity.finish();
	}

	private class AddressDetailTask extends NetworkRequestHelper {

		public AddressDetailTask(Activity activity, String message,
				boolean cancelable, boolean showDialog) {
			super(activity, message, cancelable, showDialog);
		}

		/**
		 * Builds the entity straight into the fragment's field. If "data" is missing, it returns
		 * the earlier field value, null if there was none. If a later key is missing, it returns a
		 * partly filled entity.
		 */
		@Override
		public Object parseResponse(JSONObject jsonObject) {
			MyAddressEntity entity;
			try {
				JSONObject jsonAdd = jsonObject.getJSONObject("data");
				CallPayFragment.this.addressEntity = new MyAddressEntity();
				CallPayFragment.this.addressEntity.setId(jsonAdd.getString("id"));
				CallPayFragment.this.addressEntity.setShippingName(jsonAdd.getString("shipping_name"));
				CallPayFragment.this.addressEntity.setShippingTel(jsonAdd.getString("shipping_tel"));
				CallPayFragment.this.addressEntity.setZipCode(jsonAdd.getString("youbian"));
				CallPayFragment.this.addressEntity.setAddress(jsonAdd.getString("address"));
				CallPayFragment.this.addressEntity.setProvinceId(jsonAdd.getString("province_id"));
				CallPayFragment.this.addressEntity.setProvinceName(jsonAdd.getString("province_name"));
				CallPayFragment.this.addressEntity.setCityId(jsonAdd.getString("city_id"));
				CallPayFragment.this.addressEntity.setCityName(jsonAdd.getString("city_name"));
				CallPayFragment.this.addressEntity.setType(jsonAdd.getString("type"));
				CallPayFragment.this.addressEntity.setAreaId(jsonAdd.getString("area_id"));
				CallPayFragment.this.addressEntity.setAreaName(jsonAdd.getString("area_name"));
				entity = CallPayFragment.this.addressEntity;
			} catch (JSONException e) {
				e.printStackTrace();
				entity = CallPayFragment.this.addressEntity;
			}
			return entity;
		}

		@Override
		public void onSuccess(Object object) {
			handleAddress((MyAddressEntity) object);
		}

		@Override
		public void onError(VolleyError error) {
		}

	}

	/**
	 * A null entity is ignored, so the address views keep their current text.
	 */
	private void handleAddress(MyAddressEntity addressEntity) {
		if (addressEntity != null) {
			this.addressEntity = addressEntity;
			showAddress();
		}
	}

	/**
	 * 提交订单，并按支付方式继续支付
	 */
	private class PayOrderTask extends NetworkRequestHelper {

		public PayOrderTask(Activity activity, String message,
				boolean cancelable, boolean showDialog) {
			super(activity, message, cancelable, showDialog);
		}

		@Override
		public Object parseResponse(JSONObject jsonObj) {
			return parseOrderId(jsonObj);
		}

		@Override
		public void onSuccess(Object object) {
			handleOrderId((String) object);
		}

		@Override
		public void onError(VolleyError error) {

		}

		/**
		 * Returns null when the reply lacks "data" or its "id", which makes handleOrderId do
		 * nothing.
		 */
		public String parseOrderId(JSONObject object) {
			String orderId = null;
			try {
				JSONObject dataObj = object.getJSONObject("data");
				orderId = dataObj.getString("id");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return orderId;
		}

		/**
		 * Stores the id in the fragment first, because onPaySuccess reads it. Code "1" starts the
		 * startAlipayOrder flow with the amount and a title of typeName plus the id; for example
		 * "保洁" and "42" give "保洁42". Its URL carries the user, order, token and city.
		 */
		public void handleOrderId(String orderId) {
			if (orderId != null) {
				CallPayFragment.this.orderId = orderId;
				if ("1".equals(payType)) {

					Log.i("pay=====",
							"pay===http://service.example/app/Jmobile/ComeDoorPay/onezfbbuy/user_id/"
									+ userUid + "/order_number/" + "" + orderId
									+ "/token/***/city_id/" + GlobalConstants.cityId);
					startAlipayOrder(
							amount,
							typeName + orderId,
							loadUserInfo(activity).getDescription(),
							"http://service.example/app/Jmobile/ComeDoorPay/onezfbbuy/user_id/"
									+ userUid + "/order_number/" + "" + orderId
									+ "/token/" + GlobalConstants.token
									+ "/city_id/" + GlobalConstants.cityId, activity);

				} else if ("2".equals(payType)) {
					// Records the order id together with the code "7" before handing over to
					// startWeChatPay; the activity closes right after.
					savePayInfo(orderId, "7", activity);
					startWeChatPay(
							"http://service.example/app/Jmobile/ComeDoorPay/onebuy/user_id/"
									+ userUid + "/token/"
									+ GlobalConstants.token + "/order_number/"
									+ "" + orderId, amount, typeName + orderId,
							activity);
					activity.finish();
				} else if ("3".equals(payType)) {

					// Pay type "3" goes straight to the waiting-orders screen for the new order.
					Intent intent = new Intent(activity,
							WaitingOrdersActivity.class);
					intent.putExtra("order_id", orderId);
					CallPayFragment.this.startActivityForResult(intent, 1);
					CallPayFragment.this.activity.finish();

				}
			}
		}

	}

}
