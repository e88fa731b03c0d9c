/*
 * Shows the user's balance and balance records and starts a recharge. loadBalance runs on every
 * onResume and after an unfinished payment, and it sends two requests: BalanceTask sets the
 * balance text and RecordTask fills the record adapter. The recharge button checks the entered
 * amount, and RechargeTask creates an order on the server. The order's returned money and order
 * number are then handed to startAlipayOrder with a notify path built from the user id and the
 * order number.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.BalanceEntity;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.ui.widget.adapter.BalanceAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 余额与充值: 输入的金额由AmountTextWatcher格式化 ("1234" → "12.34"), 充值订单用支付宝支付
 */
@SuppressLint("ValidFragment")
public class RechargeFragment extends BaseFragment {

	/**
	 * Common prefix; "lists", "record" and "recharge" are appended to it for the three calls.
	 */
	private static final String URL = "http://community.example/app/index.php?s=/Jmobile/Balance/";
	/**
	 * Package-visible; AmountTextWatcher is constructed with this fragment.
	 */
	EditText amountEdit;
	private TextView balanceText;
	private View noDataLayout;
	private BalanceAdapter adapter;

	public RechargeFragment() {
	}

	public RechargeFragment(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mine_balance_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle("我的余额");
		showLeftBtn();
		View view = getView();
		balanceText = (TextView) view.findViewById(R.id.balance_amount);
		noDataLayout = view.findViewById(R.id.balance_no_data);
		amountEdit = (EditText) view.findViewById(R.id.balance_recharge_amount);
		amountEdit.addTextChangedListener(new AmountTextWatcher(this));
		adapter = new BalanceAdapter(activity);
		((ListView) view.findViewById(R.id.balance_list)).setAdapter(adapter);
		view.findViewById(R.id.balance_recharge_btn).setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The balance and records are reloaded on every resume, including the first one after
		// onActivityCreated.
		loadBalance();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.balance_recharge_btn) {
			String amount = amountEdit.getText().toString();
			// An empty field counts as 0, and any other text is parsed as a double, so text that
			// is not a number throws NumberFormatException here. Zero or a negative amount stops
			// with a toast; for example, "0.00" parses to 0.
			double money = amount.isEmpty() ? 0 : Double.parseDouble(amount);
			if (money <= 0) {
				showToast("请输入充值金额", activity);
				return;
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("user_uid", userUid);
			// Sends the field text as typed rather than the parsed value, so "12.34" is sent as
			// "12.34".
			params.put("money", amountEdit.getText().toString());
			new RechargeTask(activity).postJson(URL + "recharge", params);
		}
	}

	/** 支付未完成: 刷新明细 (充值记录为未支付) */
	@Override
	protected void onPayFailed() {
		loadBalance();
	}

	private void loadBalance() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_uid", userUid);
		new BalanceTask(activity).postJson(URL + "lists", params);
		params.put("page", "1");
		// The record list is requested as page 1.
		new RecordTask(activity).postJson(URL + "record", params);
	}

	private class BalanceTask extends NetworkRequestHelper {

		BalanceTask(Activity activity) {
			super(activity);
		}

		@Override
		public Object parseResponse(JSONObject result) {
			// A missing "data" object gives null, which onSuccess shows as "0.00"; a missing
			// balance inside it gives an empty string.
			return result.optJSONObject("data") == null ? null : result.optJSONObject("data").optString("balance");
		}

		@Override
		public void onSuccess(Object result) {
			balanceText.setText(result == null ? "0.00" : (String) result);
		}

		@Override
		public void onError(VolleyError error) {
			// A failed request shows "0.00" instead of leaving an older balance on screen.
			balanceText.setText("0.00");
		}
	}

	private class RecordTask extends NetworkRequestHelper {

		RecordTask(Activity activity) {
			super(activity);
		}

		@Override
		public Object parseResponse(JSONObject result) {
			List records = new ArrayList();
			try {
				JSONArray array = result.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					BalanceEntity record = new BalanceEntity();
					record.setType(item.getString("type"));
					record.setAmount(item.getString("amount"));
					record.setPayStatus(item.getString("pay_status"));
					record.setTime(item.getString("create_time"));
					record.setBalance(item.getString("balance"));
					records.add(record);
				}
			} catch (JSONException e) {
				// On a bad row the records parsed so far are still returned, and onSuccess shows
				// them without checking lastError.
				lastError = new VolleyError("JSON解析错误");
			}
			return records;
		}

		@Override
		public void onSuccess(Object result) {
			adapter.setItems((List) result);
			noDataLayout.setVisibility(((List) result).isEmpty() ? View.VISIBLE : View.GONE);
		}

		@Override
		public void onError(VolleyError error) {
			// A failed request only shows the no-data layout; the adapter keeps its previous
			// records.
			noDataLayout.setVisibility(View.VISIBLE);
		}
	}

	private class RechargeTask extends NetworkRequestHelper {

		RechargeTask(Activity activity) {
			// Not cancellable, so the user cannot back out of the dialog while the order is being
			// created.
			super(activity, getString(R.string.please_wait_a_latter), false, true);
		}

		@Override
		public Object parseResponse(JSONObject result) {
			try {
				return result.getJSONObject("data");
			} catch (JSONException e) {
				lastError = new VolleyError("JSON解析错误");
				return null;
			}
		}

		@Override
		public void onSuccess(Object result) {
			// A parse failure ends here with no toast and no payment.
			if (lastError != null) {
				return;
			}
			JSONObject order = (JSONObject) result;
			String orderNumber = order.optString("order_number");
			// The amount comes from the server's order, not from the typed field; if "money" is
			// missing, optString gives an empty string and Double.parseDouble throws
			// NumberFormatException.
			startAlipayOrder(Double.parseDouble(order.optString("money")), orderNumber, "余额充值",
					"http://pay.example/api/Jmobile/BalanceAlipay/notify/user_id/" + userUid + "/order_number/" + orderNumber,
					activity);
		}

		@Override
		public void onError(VolleyError error) {
			showToast(error.getMessage(), activity);
		}
	}
}
