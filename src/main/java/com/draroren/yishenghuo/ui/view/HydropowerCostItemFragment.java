/*
 * Lets a user pay water, electricity or gas. A radio group sets costType, the meter number for
 * that type is read from the stored user and shown, and the pay button posts an order with the
 * typed amount. CreateOrderTask records the order number and passes the server's amount to
 * startAlipayOrder; onPaySuccess then opens the success screen and closes this one. The right
 * title button opens the payment records.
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
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.GlobalConstants;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.UserEntity;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 水电费: 选择费用类型 (水/电/燃气), 输入金额, 支付宝缴费; 记录见缴费记录
 */
@SuppressLint("ValidFragment")
public class HydropowerCostItemFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

	EditText inputEdit;
	private TextView meterView;
	private RadioGroup typeGroup;
	private Button payButton;
	/** 1 水费, 2 电费, 3 燃气费 */
	private String costType = "1";
	/**
	 * Set while parsing the order response and then used in the payment subject and notify
	 * address.
	 */
	private String orderNumber;

	public HydropowerCostItemFragment() {
	}

	public HydropowerCostItemFragment(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.hydropower_cost_item_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle("水电费");
		showLeftBtn();
		setRightBtnText("缴费记录");
		showRightBtn();
		View view = getView();
		meterView = (TextView) view.findViewById(R.id.hydropower_meter_num);
		typeGroup = (RadioGroup) view.findViewById(R.id.hydropower_type_group);
		inputEdit = (EditText) view.findViewById(R.id.hydropower_input_money);
		payButton = (Button) view.findViewById(R.id.hydropower_pay_btn);
		inputEdit.addTextChangedListener(new HydropowerCostTextWatcher(this));
		typeGroup.setOnCheckedChangeListener(this);
		payButton.setOnClickListener(this);
		// Shows the water meter first, since costType starts at "1".
		showMeterNum();
	}

	@Override
	public void onRightBtnClick() {
		startActivity(new Intent(activity, MinePaymentListActivity.class));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.hydropower_type_water) {
			costType = "1";
		} else if (checkedId == R.id.hydropower_type_power) {
			costType = "2";
		} else {
			// Any checked id other than water or power counts as gas, "3".
			costType = "3";
		}
		showMeterNum();
	}

	private String meterNum() {
		// Reads the stored user info on every call rather than caching it.
		UserEntity user = loadUserInfo(activity);
		if ("1".equals(costType)) {
			return user.getWaterMeterNum();
		}
		return "2".equals(costType) ? user.getElectricMeterNum() : user.getGasMeterNum();
	}

	private void showMeterNum() {
		meterView.setText("表号：" + (StringUtils.isEmpty(meterNum()) ? "无" : meterNum()));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.hydropower_pay_btn) {
			String money = inputEdit.getText().toString().trim();
			// An empty amount or one at or below zero stops here; the meter check comes second, so
			// a zero amount for a type without a meter shows the amount toast.
			if (StringUtils.isEmpty(money) || Double.parseDouble(money) <= 0) {
				showToast("请输入缴费金额", activity);
			} else if (StringUtils.isEmpty(meterNum())) {
				showToast("您还没有该表号", activity);
			} else {
				Map<String, String> params = new HashMap<String, String>();
				params.put("user_id", userUid);
				params.put("utilities_pay_type", costType);
				params.put("meter_num", meterNum());
				params.put("payment_money", money);
				params.put("pay_type", "1");
				new CreateOrderTask(activity).postJson(
						"http://api.example/app/index.php?s=/Jmobile/UtilitiesPayment/createOrder", params);
			}
		}
	}

	@Override
	protected void onPaySuccess() {
		// No type extra is passed, so the success screen shows its utilities message.
		Intent intent = new Intent(activity, HydropowerComeCollectionOkActivity.class);
		startActivity(intent);
		activity.finish();
	}

	private class CreateOrderTask extends NetworkRequestHelper {

		CreateOrderTask(Activity activity) {
			super(activity, getString(R.string.please_wait_a_latter), true, true);
		}

		@Override
		public Object parseResponse(JSONObject result) {
			try {
				JSONObject data = result.getJSONObject("data");
				orderNumber = data.getString("order_number");
				// The amount charged is the server's payment_money, not the typed text; a missing
				// field sets lastError and returns null.
				return Double.valueOf(data.getString("payment_money"));
			} catch (JSONException e) {
				lastError = new VolleyError("JSON解析错误");
				return null;
			}
		}

		@Override
		public void onSuccess(Object result) {
			// A null result means parsing failed, so no payment starts.
			if (result != null) {
				// The subject is "水电费" followed by the order number; the notify address carries
				// the user id, order number and token.
				startAlipayOrder((Double) result, "水电费" + orderNumber, loadUserInfo(activity).getPayBody(),
						"http://api.example/app/Jmobile/UtilitiesPaymentAlipay/buy/user_id/" + userUid
								+ "/order_number/" + orderNumber + "/token/" + GlobalConstants.token, activity);
			}
		}

		@Override
		public void onError(VolleyError error) {
			showToast(error.getMessage(), activity);
		}
	}
}
