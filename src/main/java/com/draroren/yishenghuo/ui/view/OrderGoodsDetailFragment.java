/*
 * Shows one goods order and the actions its state allows. loadDetail posts the order number and
 * user id. DetailTask hands the data object to showOrder, which maps the status to text and shows
 * or hides five action buttons. Confirming receipt and deleting go through dialogs whose listeners
 * receive this fragment. Both use OrderActionTask, which adds user_id, shows the server's info as
 * a toast and sets OrderListGoodsFragment.needRefresh before done() reloads the detail or closes
 * with 1996. Screens opened with request code 1 trigger a reload and a list refresh when they
 * return 1996.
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 商品订单详情: 确认收货, 删除订单
 */
@SuppressLint("ValidFragment")
public class OrderGoodsDetailFragment extends BaseFragment {

	/** 订单状态: 1待付款 2待发货 3待收货 4已完成 */
	static final String[] STATUS_TEXT = { "", "待付款", "待发货", "待收货", "已完成" };

	/**
	 * From the activity's id extra; every request and child screen uses it as order_number.
	 */
	String orderNumber;
	private View confirmButton, deleteButton, complainButton, evaluateButton, complaintEvaluateButton;

	public OrderGoodsDetailFragment() {
	}

	public OrderGoodsDetailFragment(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.order_goods_detail_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitleRes(R.string.order_detail);
		showLeftBtn();
		orderNumber = activity.getIntent().getStringExtra("id");
		confirmButton = getView().findViewById(R.id.order_goods_detail_confirm_btn);
		deleteButton = getView().findViewById(R.id.order_goods_detail_delete_btn);
		complainButton = getView().findViewById(R.id.order_goods_detail_complain_btn);
		evaluateButton = getView().findViewById(R.id.order_goods_detail_evaluate_btn);
		complaintEvaluateButton = getView().findViewById(R.id.order_goods_detail_complaint_evaluate_btn);
		View[] buttons = { confirmButton, deleteButton, complainButton, evaluateButton, complaintEvaluateButton };
		for (View button : buttons) {
			// Listeners are attached before any response arrives; showOrder later decides which
			// buttons are visible.
			button.setOnClickListener(this);
		}
		loadDetail();
	}

	private void loadDetail() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("order_number", orderNumber);
		params.put("user_id", userUid);
		new DetailTask(activity, getString(R.string.please_wait_a_latter), true, true)
				.postJson("http://backend.example/app/index.php?s=/Jmobile/MerchantOrder/spxq", params);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.order_goods_detail_confirm_btn) {
			new AlertDialog.Builder(activity).setTitle("确认收货").setMessage("您确定已收到商品了吗？")
					.setPositiveButton(R.string.ok, new ConfirmReceiptClickListener(this))
					.setNegativeButton(R.string.cancel, new GoodsCancelListener(this)).show();
		} else if (v.getId() == R.id.order_goods_detail_delete_btn) {
			new AlertDialog.Builder(activity).setTitle("删除订单").setMessage("您确定要删除此订单吗？")
					.setPositiveButton(R.string.ok, new DeleteGoodsClickListener(this))
					.setNegativeButton(R.string.cancel, new GoodsDismissListener(this)).show();
		} else if (v.getId() == R.id.order_goods_detail_complain_btn) {
			// 商品订单投诉: type "1"
			Intent intent = new Intent(activity, OrderComplaintActivity.class);
			intent.putExtra("order_number", orderNumber);
			intent.putExtra("type", "1");
			// Request code 1 is shared by the complaint, evaluation and complaint-evaluation
			// screens, so one check in onActivityResult handles all three.
			startActivityForResult(intent, 1);
		} else if (v.getId() == R.id.order_goods_detail_evaluate_btn) {
			startActivityForResult(new Intent(activity, EvaluationActivity.class).putExtra("order_number", orderNumber), 1);
		} else if (v.getId() == R.id.order_goods_detail_complaint_evaluate_btn) {
			startActivityForResult(new Intent(activity, ComplaintEvaluationActivity.class)
					.putExtra("order_number", orderNumber), 1);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == 1996) {
			// The list screen reloads too, because the order's state may have changed.
			OrderListGoodsFragment.needRefresh = true;
			loadDetail();
		}
	}

	private void showOrder(JSONObject order) {
		View view = getView();
		// Clamps status into the range 0 to 4 so that any value indexes STATUS_TEXT; for example,
		// 7 becomes 4 (已完成), and -1 or a missing status becomes 0 (empty text).
		int status = Math.max(0, Math.min(STATUS_TEXT.length - 1, order.optInt("status")));
		setText(view, R.id.order_goods_detail_number, "订单号：" + order.optString("order_number"));
		setText(view, R.id.order_goods_detail_status, STATUS_TEXT[status]);
		setText(view, R.id.order_goods_detail_name, order.optString("goods_name"));
		setText(view, R.id.order_goods_detail_price, "￥" + order.optString("price") + " x " + order.optString("num"));
		setText(view, R.id.order_goods_detail_total, "合计：￥" + order.optString("total_fee"));
		setText(view, R.id.order_goods_detail_address, order.optString("shipping_name") + " "
				+ order.optString("shipping_tel") + "\n" + order.optString("address"));
		// Only pay_type "1" shows 支付宝; any other value, including an empty one, shows 微信.
		setText(view, R.id.order_goods_detail_pay, "1".equals(order.optString("pay_type")) ? "支付宝" : "微信");
		// Confirm receipt is offered only while the order is 待收货 (3).
		confirmButton.setVisibility(status == 3 ? View.VISIBLE : View.GONE);
		// Delete is offered only for unpaid (1) or finished (4) orders.
		deleteButton.setVisibility(status == 4 || status == 1 ? View.VISIBLE : View.GONE);
		// has() tests whether the key is present, so an empty complaint string still counts as
		// complained.
		boolean complained = order.has("complaint");
		setText(view, R.id.order_goods_detail_complaint, complained ? "投诉：" + order.optString("complaint")
				+ (order.has("complaint_evaluation") ? "\n投诉评价：" + order.optString("complaint_evaluation") : "") : "");
		// A complaint is allowed once, from 待发货 (2) onward; for example, status 3 with no
		// complaint key shows the button.
		complainButton.setVisibility(status >= 2 && !complained ? View.VISIBLE : View.GONE);
		// The complaint can be rated once, after a complaint exists and before
		// complaint_evaluation is present.
		complaintEvaluateButton.setVisibility(complained && !order.has("complaint_evaluation") ? View.VISIBLE : View.GONE);
		setText(view, R.id.order_goods_detail_evaluation, order.has("evaluation") ? "评价：" + order.optString("evaluation") : "");
		// Evaluation is offered only for finished orders that have not yet been evaluated.
		evaluateButton.setVisibility(status == 4 && !order.has("evaluation") ? View.VISIBLE : View.GONE);
	}

	/**
	 * Each id must name a TextView in the layout, or the cast fails.
	 */
	private static void setText(View view, int id, String text) {
		((TextView) view.findViewById(id)).setText(text);
	}

	private class DetailTask extends NetworkRequestHelper {

		DetailTask(Activity activity, String message, boolean cancelable, boolean showDialog) {
			super(activity, message, cancelable, showDialog);
		}

		@Override
		public Object parseResponse(JSONObject result) {
			return result.optJSONObject("data");
		}

		@Override
		public void onSuccess(Object result) {
			// A null data object or a destroyed view skips rendering, so the last shown state
			// stays.
			if (result != null && getView() != null) {
				showOrder((JSONObject) result);
			}
		}

		@Override
		public void onError(VolleyError error) {
			showToast(error.getMessage(), activity);
		}
	}

	/** 订单操作: 成功后提示 info, 订单列表需刷新 */
	private abstract class OrderActionTask extends NetworkRequestHelper {

		OrderActionTask(Activity activity, String message, boolean cancelable, boolean showDialog) {
			super(activity, message, cancelable, showDialog);
		}

		/**
		 * Adds user_id to the caller's map, so callers pass only the order fields and the map must
		 * be mutable.
		 */
		void execute(String url, Map<String, String> params) {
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
			// Set before done(), so the list refreshes even when the activity finishes right
			// after.
			OrderListGoodsFragment.needRefresh = true;
			done();
		}

		/**
		 * Runs after the toast: delete closes the screen, and confirm receipt reloads the detail.
		 */
		abstract void done();

		@Override
		public void onError(VolleyError error) {
			showToast(error.getMessage(), activity);
		}
	}

	class DeleteGoodsTask extends OrderActionTask {

		DeleteGoodsTask(Activity activity, String message, boolean cancelable, boolean showDialog) {
			super(activity, message, cancelable, showDialog);
		}

		@Override
		void done() {
			// 1996 is the same change code this fragment waits for from its own child screens.
			activity.setResult(1996);
			activity.finish();
		}
	}

	class ConfirmReceiptTask extends OrderActionTask {

		ConfirmReceiptTask(Activity activity, String message, boolean cancelable, boolean showDialog) {
			super(activity, message, cancelable, showDialog);
		}

		@Override
		void done() {
			// Reloads so that the buttons follow the status the server now returns.
			loadDetail();
		}
	}
}
