/*
 * Shows one door-service order, identified by the activity's "id" extra, and offers deletion and a
 * complaint. loadOrder posts the order number and user id. The detail task fills nine text views
 * from the response's data object and returns early when that object is missing or the view is
 * gone. Deletion goes through a confirm dialog whose positive listener receives this fragment, and
 * DeleteOrderTask closes the activity with RESULT_OK on success. A complaint is opened with type 2
 * and request code 1, and the order reloads only when that screen returns 1996.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 上门服务订单详情: 显示订单, 删除订单, 投诉
 */
@SuppressLint("ValidFragment")
public class OrderDoorDetailFragment extends BaseFragment {

	/**
	 * Read from the intent extra id in onActivityCreated; every request and the complaint screen
	 * use it as order_number.
	 */
	String orderNumber;
	private TextView numberText, nameText, priceText, payTypeText, statusText, contactText, addressText,
			descriptionText, complaintText;

	public OrderDoorDetailFragment() {
	}

	public OrderDoorDetailFragment(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.order_door_detail_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitleRes(R.string.order_detail);
		showLeftBtn();
		orderNumber = activity.getIntent().getStringExtra("id");
		View view = getView();
		numberText = (TextView) view.findViewById(R.id.order_door_detail_number);
		nameText = (TextView) view.findViewById(R.id.order_door_detail_name);
		priceText = (TextView) view.findViewById(R.id.order_door_detail_price);
		payTypeText = (TextView) view.findViewById(R.id.order_door_detail_pay_type);
		statusText = (TextView) view.findViewById(R.id.order_door_detail_status);
		contactText = (TextView) view.findViewById(R.id.order_door_detail_contact);
		addressText = (TextView) view.findViewById(R.id.order_door_detail_address);
		descriptionText = (TextView) view.findViewById(R.id.order_door_detail_description);
		complaintText = (TextView) view.findViewById(R.id.order_door_detail_complaint);
		view.findViewById(R.id.order_door_detail_delete_btn).setOnClickListener(this);
		view.findViewById(R.id.order_door_detail_complaint_btn).setOnClickListener(this);
		loadOrder();
	}

	private void loadOrder() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("order_number", orderNumber);
		params.put("user_id", userUid);
		new OrderDetailTask(activity, getString(R.string.please_wait_a_latter), true, true)
				.postJson("http://service.example/app/index.php?s=/Jmobile/MerchantOrder/fwDetail", params);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.order_door_detail_delete_btn) {
			new AlertDialog.Builder(activity).setTitle(R.string.tips).setMessage(R.string.door_delete_order_confirm)
					.setPositiveButton(R.string.ok, new DeleteOrderClickListener(this))
					.setNegativeButton(R.string.cancel, new DoorDismissListener(this)).show();
		} else if (v.getId() == R.id.order_door_detail_complaint_btn) {
			Intent intent = new Intent(activity, OrderComplaintActivity.class);
			intent.putExtra("order_number", orderNumber);
			// Type "2" marks a door-service order; the goods detail screen sends "1".
			intent.putExtra("type", "2");
			startActivityForResult(intent, 1);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1996 is the code that child screens set after a successful submit, as
		// OrderEvaluationFragment does. Any other result, such as a cancel, leaves the page as it
		// is.
		if (requestCode == 1 && resultCode == 1996) {
			loadOrder();
		}
	}

	/**
	 * Maps pay_type: "1" gives 支付宝支付, "2" gives 微信支付, and anything else, including an empty value,
	 * gives 上门付款.
	 */
	private static String payTypeName(String payType) {
		if ("1".equals(payType)) {
			return "支付宝支付";
		}
		return "2".equals(payType) ? "微信支付" : "上门付款";
	}

	private class OrderDetailTask extends NetworkRequestHelper {

		OrderDetailTask(Activity activity, String message, boolean cancelable, boolean showDialog) {
			super(activity, message, cancelable, showDialog);
		}

		@Override
		public Object parseResponse(JSONObject result) {
			return result.optJSONObject("data");
		}

		@Override
		public void onSuccess(Object result) {
			JSONObject order = (JSONObject) result;
			// getView() is null once the fragment's view is destroyed, so a late response is
			// dropped.
			if (order == null || getView() == null) {
				return;
			}
			String fee = order.optString("total_fee");
			numberText.setText("订单号：" + order.optString("order_number"));
			nameText.setText(order.optString("goods_name"));
			// An empty fee or a value of 0 or less shows 面议; for example, "0.00" shows 面议 and "35"
			// shows 35元. A non-empty fee must be numeric, because Double.valueOf parses it.
			priceText.setText(StringUtils.isEmpty(fee) || Double.valueOf(fee) <= 0 ? "面议" : fee + "元");
			payTypeText.setText(payTypeName(order.optString("pay_type")));
			// Only status "1" shows 待付款; every other value shows 等待接单.
			statusText.setText("1".equals(order.optString("status")) ? "待付款" : "等待接单");
			contactText.setText(order.optString("shipping_name") + "  " + order.optString("shipping_tel"));
			addressText.setText("地址：" + order.optString("address"));
			descriptionText.setText(order.optString("description"));
			// The complaint line stays blank unless the key exists; has() is true even when the
			// value is empty.
			complaintText.setText(order.has("complaint") ? "投诉：" + order.optString("complaint") : "");
		}

		@Override
		public void onError(VolleyError error) {
			showToast(error.getMessage(), activity);
		}
	}

	/** 删除订单 (DeleteOrderClickListener) */
	class DeleteOrderTask extends NetworkRequestHelper {

		DeleteOrderTask(Activity activity, String message, boolean cancelable, boolean showDialog) {
			super(activity, message, cancelable, showDialog);
		}

		/**
		 * Adds user_id to the caller's map before posting, so that map must be mutable and accept
		 * string entries.
		 */
		void execute(String url, Map params) {
			params.put("user_id", userUid);
			postJson(url, params);
		}

		@Override
		public Object parseResponse(JSONObject result) {
			return result.optString("info");
		}

		@Override
		public void onSuccess(Object result) {
			showToast((String) result, activity);
			// RESULT_OK tells the caller the order is gone, and then the detail screen closes.
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}

		@Override
		public void onError(VolleyError error) {
			showToast(error.getMessage(), activity);
		}
	}
}
