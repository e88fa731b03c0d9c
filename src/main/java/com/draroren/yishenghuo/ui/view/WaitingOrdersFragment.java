/*
 * Shows a placed service order while it waits to be accepted. A daemon Timer runs
 * WaitingOrdersRefreshTask every second. onRefreshTick updates the waited time on the UI thread
 * and reloads the order on every tenth tick. A pull-down also reloads. OrderStatusTask writes the
 * order into the text views, and a null order or a missing view is skipped. The cancel button
 * confirms in a dialog. OrderRequestTask adds the user id to the request and closes the activity
 * on success. The timer stops in onDestroy, or when a tick finds the activity finishing.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.ui.widget.PullDownElastic;
import com.draroren.yishenghuo.ui.widget.PullDownScrollView;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONObject;

/**
 * 等待商家接单: 每秒更新等待时间, 每10秒及下拉时刷新订单状态, 可取消订单
 */
@SuppressLint("ValidFragment")
public class WaitingOrdersFragment extends BaseFragment implements PullDownScrollView.OnRefreshListener {

	String orderNumber;
	PullDownScrollView refreshLayout;
	ScrollView scrollView;
	int refreshCounter;
	private Timer timer;
	private TextView nameText, statusText, priceText, addressText, descriptionText, waitedText;

	public WaitingOrdersFragment() {
	}

	public WaitingOrdersFragment(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.waiting_orders_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle("等待接单");
		showLeftBtn();
		orderNumber = activity.getIntent().getStringExtra("order_id");
		View view = getView();
		refreshLayout = (PullDownScrollView) view.findViewById(R.id.waiting_orders_refresh);
		// The same view typed as a ScrollView, used to scroll back to the top after each load.
		scrollView = refreshLayout;
		nameText = (TextView) view.findViewById(R.id.waiting_orders_name);
		statusText = (TextView) view.findViewById(R.id.waiting_orders_status);
		priceText = (TextView) view.findViewById(R.id.waiting_orders_price);
		addressText = (TextView) view.findViewById(R.id.waiting_orders_address);
		descriptionText = (TextView) view.findViewById(R.id.waiting_orders_description);
		waitedText = (TextView) view.findViewById(R.id.waiting_orders_waited);
		view.findViewById(R.id.waiting_orders_cancel_btn).setOnClickListener(this);
		refreshLayout.setPullDownElastic(new PullDownElastic(activity));
		refreshLayout.setRefreshListener(this);
		// A daemon timer thread does not keep the process alive by itself.
		timer = new Timer(true);
		// The first tick runs one second after start, then one runs every second.
		timer.schedule(new WaitingOrdersRefreshTask(this), 1000, 1000);
		loadOrders();
	}

	@Override
	public void onDestroy() {
		if (timer != null) {
			// Null only if onActivityCreated never ran; cancelling stops any further ticks.
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onRefresh(PullDownScrollView view) {
		// Posted to the current thread's looper rather than run inside the refresh callback.
		new Handler().post(new WaitingOrdersRefreshRunnable(this));
	}

	/** Called each second from the timer's thread with the seconds waited so far. */
	void onRefreshTick(final int count) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Stops the timer when a tick finds the activity closing, so no more updates are
				// scheduled.
				if (activity.isFinishing()) {
					timer.cancel();
					return;
				}
				// Shows count+1 as minutes and seconds; for example, count 74 gives 75 seconds,
				// shown as "已等待1分15秒".
				waitedText.setText("已等待" + (count + 1) / 60 + "分" + (count + 1) % 60 + "秒");
				// Reloads when count+1 is a multiple of 10, that is at 10, 20, 30 seconds and so
				// on.
				if ((count + 1) % 10 == 0) {
					loadOrders();
				}
			}
		});
	}

	void loadOrders() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("order_number", orderNumber);
		params.put("user_id", userUid);
		new OrderStatusTask(activity).postJson("http://service.example/app/index.php?s=/Jmobile/MerchantOrder/fwDetail", params);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.waiting_orders_cancel_btn) {
			new AlertDialog.Builder(activity).setTitle(R.string.tips).setMessage("确定要取消该订单吗？")
					.setPositiveButton(R.string.ok, new DeleteOrderConfirmListener(this))
					.setNegativeButton(R.string.cancel, new WaitingOrdersDismissListener(this)).show();
		}
	}

	private class OrderStatusTask extends NetworkRequestHelper {

		OrderStatusTask(Activity activity) {
			super(activity);
		}

		@Override
		public Object parseResponse(JSONObject result) {
			return result.optJSONObject("data");
		}

		@Override
		public void onSuccess(Object result) {
			JSONObject order = (JSONObject) result;
			// Skips the update when the response has no "data" object or the fragment's view is
			// already gone.
			if (order == null || getView() == null) {
				return;
			}
			nameText.setText(order.optString("goods_name"));
			// Status "1" shows awaiting payment; any other value shows waiting for the merchant.
			statusText.setText("1".equals(order.optString("status")) ? "待付款" : "等待商家接单");
			// Only the exact text "0" shows as negotiable; for example, "0.00" shows "0.00元".
			priceText.setText("0".equals(order.optString("total_fee")) ? "面议" : order.optString("total_fee") + "元");
			addressText.setText("地址：" + order.optString("address"));
			descriptionText.setText(order.optString("description"));
			// Posted so that the scroll runs after the new text has been laid out.
			scrollView.post(new ScrollToTopRunnable(WaitingOrdersFragment.this));
		}

		@Override
		public void onError(VolleyError error) {
			showToast(error.getMessage(), activity);
		}
	}

	/** 取消订单 (DeleteOrderConfirmListener) */
	class OrderRequestTask extends NetworkRequestHelper {

		OrderRequestTask(Activity activity, String message, boolean cancelable, boolean showDialog) {
			super(activity, message, cancelable, showDialog);
		}

		void execute(String url, Map params) {
			// Adds user_id to the caller's map in place before posting it.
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
			// After a successful cancel the message is shown and the waiting screen closes.
			activity.finish();
		}

		@Override
		public void onError(VolleyError error) {
			showToast(error.getMessage(), activity);
		}
	}
}
