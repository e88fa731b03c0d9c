/*
 * Shows one payment's detail for the signed-in owner. initScreen first fills the text view with
 * the owner's name, phone, house and meter numbers from the stored user and hides the submit
 * button. Only when the starting intent carries an "id" extra does it post user_id and id to the
 * payment detail service. PaymentTask passes on the reply's "data" object, and its onSuccess puts
 * the order lines in front of the text already shown, so the owner block must be set before the
 * reply arrives.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.core.entity.UserEntity;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.utils.DateFormatUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 缴费详情: 业主的房屋和表号
 */
public class MinePaymentDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFragment(new PaymentDetailFragment(this));
	}

	/**
	 * The form fragment serves here only as a read-only text display: its button is hidden and
	 * onSubmit does nothing.
	 */
	@SuppressLint("ValidFragment")
	public static class PaymentDetailFragment extends PropertyFormFragment {

		public PaymentDetailFragment() {
		}

		PaymentDetailFragment(Activity activity) {
			super(activity);
		}

		@Override
		protected void initScreen() {
			setTitle("缴费详情");
			UserEntity user = loadUserInfo(activity);
			infoView.setText("业主：" + user.getOwnerName() + "\n电话：" + user.getOwnerTel()
					+ "\n房屋：" + user.getBuildingName() + user.getUnitName() + user.getRoomName()
					+ "\n水表号：" + user.getWaterMeterNum() + "\n电表号：" + user.getElectricMeterNum()
					+ "\n燃气表号：" + user.getGasMeterNum());
			submitButton.setVisibility(View.GONE);
			// Without an "id" extra no request is made, and only the owner block stays on screen.
			String id = activity.getIntent().getStringExtra("id");
			if (id != null) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("user_id", userUid);
				params.put("id", id);
				new PaymentTask(activity).postJson("http://service.example/app/index.php?s=/Jmobile/UtilitiesPayment/detail", params);
			}
		}

		/** The tapped payment: order number, amount, state and time above the owner's house and meters. */
		private class PaymentTask extends NetworkRequestHelper {

			PaymentTask(Activity activity) {
				super(activity);
			}

			@Override
			public Object parseResponse(JSONObject result) {
				return result.optJSONObject("data");
			}

			@Override
			public void onSuccess(Object result) {
				JSONObject payment = (JSONObject) result;
				// pay_status "1" reads as paid and any other value, a missing one included, as
				// unpaid. infoView.getText() is read last, so the owner block from initScreen ends
				// up below the order lines.
				infoView.setText("订单号：" + payment.optString("order_number") + "\n金额：" + payment.optString("payment_money")
						+ "\n状态：" + ("1".equals(payment.optString("pay_status")) ? "已付款" : "未付款") + "\n时间："
						+ DateFormatUtils.formatTimestampToMinutes(payment.optString("create_time")) + "\n" + infoView.getText());
			}

			@Override
			public void onError(VolleyError error) {
				showToast(error.getMessage(), activity);
			}
		}

		@Override
		protected void onSubmit() {
		}
	}
}
