/*
 * Covers paying a utility bill from the amount screen: the money field's input rules, the meter
 * shown for each bill type, the order the server keeps and the payment record list. A reminder
 * screen opened from a push is covered too. When no payment result is prepared beforehand, paying
 * reports "支付失败" while the order is already stored with pay_status "0". The gas test prepares a
 * result first and reaches the success screen instead.
 */
package com.draroren.yishenghuo.ui.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.i;
import com.draroren.yishenghuo.AppTestSupport;
import com.draroren.yishenghuo.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Hydropower bill, utility payment records (electricity), fee reminder from push. */
@RunWith(RobolectricTestRunner.class)
public class UtilityBillJobTest {

	@Test
	public void electricityBillIsOrderedThenListedUnpaidAfterTheStandInAnswersUnpaid() throws Exception {
		AppTestSupport.login();
		HydropowerCostDetailActivity activity = Robolectric.buildActivity(HydropowerCostDetailActivity.class).setup().get();
		EditText money = (EditText) activity.findViewById(R.id.hydropower_input_money);
		// The field keeps at most two decimals, so "12.345" is cut to "12.34".
		money.setText("12.345");
		assertEquals("12.34", money.getText().toString());
		// After a leading zero no further digit is taken, so "05" stays "0". A zero amount then
		// counts as no amount, and the pay button only asks for one.
		money.setText("05");
		assertEquals("0", money.getText().toString());
		activity.findViewById(R.id.hydropower_pay_btn).performClick();
		assertEquals("请输入缴费金额", ShadowToast.getTextOfLatestToast());

		// Choosing electricity shows that meter's number, which is also the key the new order is
		// found by below.
		activity.findViewById(R.id.hydropower_type_power).performClick();
		assertEquals("表号：E10010101", ((TextView) activity.findViewById(R.id.hydropower_meter_num)).getText().toString());
		money.setText("88.5");
		// No payment result is prepared here, so paying ends with "支付失败".
		activity.findViewById(R.id.hydropower_pay_btn).performClick();
		AppTestSupport.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		List<JSONObject> rows = AppTestSupport.backend().findAll("utility_payments", "meter_num", "E10010101");
		// The last row for the meter is the order just made. Its amount is stored with two
		// decimals ("88.5" becomes "88.50") and pay_status "0".
		JSONObject order = rows.get(rows.size() - 1);
		assertEquals("88.50", order.getString("payment_money"));
		assertEquals("0", order.getString("pay_status"));

		MinePaymentListActivity records = Robolectric.buildActivity(MinePaymentListActivity.class).setup().get();
		ListView list = (ListView) records.findViewById(R.id.water_list_view);
		// The list must hold more than two rows before row 1 is read, and row 1 is expected to be
		// that unpaid order.
		AppTestSupport.waitFor(() -> list.getCount() > 2);
		assertEquals(order.getString("order_number"), ((TextView) list.getAdapter().getView(1, null, list)
				.findViewById(R.id.cost_item_order_num)).getText().toString());
		assertEquals("未付款", ((TextView) list.getAdapter().getView(1, null, list)
				.findViewById(R.id.cost_item_status)).getText().toString());
	}

	@Test
	public void paidGasBillSaysTheUtilityBillIsPaid() throws Exception {
		AppTestSupport.login();
		HydropowerCostDetailActivity activity = Robolectric.buildActivity(HydropowerCostDetailActivity.class).setup().get();
		activity.findViewById(R.id.hydropower_type_gas).performClick();
		((EditText) activity.findViewById(R.id.hydropower_input_money)).setText("30");
		i.setNextResultForTest("9000");
		// With a result prepared first, paying the gas bill closes the screen and opens the
		// success screen with the "水电费缴费成功！" text.
		activity.findViewById(R.id.hydropower_pay_btn).performClick();
		AppTestSupport.waitFor(activity::isFinishing);
		Intent ok = shadowOf(activity).getNextStartedActivity();
		HydropowerComeCollectionOkActivity done = Robolectric.buildActivity(HydropowerComeCollectionOkActivity.class, ok).setup().get();
		assertEquals("水电费缴费成功！", ((TextView) done.findViewById(R.id.property_form_info)).getText().toString());
	}

	@Test
	public void reminderOpensTheFeeScreenOrShowsThePushedText() throws Exception {
		AppTestSupport.login();
		// With type "1", the reminder's button opens the property expenses screen.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReminderFeeActivity.class).putExtra("type", "1")
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ReminderFeeActivity fee = Robolectric.buildActivity(ReminderFeeActivity.class, intent).setup().get();
		fee.findViewById(R.id.property_form_btn).performClick();
		assertEquals(PropertyExpensesActivity.class.getName(),
				shadowOf(fee).getNextStartedActivity().getComponent().getClassName());

		// The same intent is reused with type "3" and pushed content. That screen shows the
		// content, and its button starts nothing.
		intent.putExtra("type", "3").putExtra("content", "本月燃气费已出账");
		ReminderFeeActivity other = Robolectric.buildActivity(ReminderFeeActivity.class, intent).setup().get();
		assertEquals("本月燃气费已出账", ((TextView) other.findViewById(R.id.property_form_info)).getText().toString());
		other.findViewById(R.id.property_form_btn).performClick();
		assertEquals(null, shadowOf(other).getNextStartedActivity());
	}
}
