/*
 * Checks the native property fee flow, paying an existing bill, and the fee history against the
 * logged-in test account. The fee screen depends on two backend values before it can be used: the
 * coin balance and current_time in user_info. The test then overwrites current_time so that the
 * billing cycle is computed from a fixed date. A coin-only order must leave the backend with a
 * paid bill and a reduced coin balance, which the history screen then lists.
 */
package com.draroren.yishenghuo.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.draroren.yishenghuo.AppTestSupport;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.utils.DateFormatUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Native property fee (cycle, coins, coin-only order), pay an existing bill, fee history. */
@RunWith(RobolectricTestRunner.class)
public class PropertyFeeJobTest {

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void coinsPayTheWholeCycleAndTheBillShowsInTheHistory() throws Exception {
		AppTestSupport.login();
		PropertyExpensesActivity activity = Robolectric.buildActivity(PropertyExpensesActivity.class).setup().get();
		// Waits for both the coin balance and current_time, since the cycle dialog needs the time
		// and the start date comes from the backend.
		AppTestSupport.waitFor(() -> text(activity, R.id.pro_expenses_layout_wuyeb_num).equals("（500.00）")
				&& activity.getSharedPreferences("user_info", 0).contains("current_time"));
		assertEquals("2025-12-31", text(activity, R.id.pro_expenses_layout_start_time));

		// With no cycle chosen, submit only asks for one.
		activity.findViewById(R.id.friend_visit_detail_generate_two_dimensional_code_btn).performClick();
		assertEquals("请选择计费周期", ShadowToast.getTextOfLatestToast());
		// Fixes current_time at 2026-01-31, in seconds. Three months on from there gives the end
		// date 2026-4-30, and 324.00 for three months works out to 108.00 a month.
		activity.getSharedPreferences("user_info", 0).edit()
				.putString("current_time", DateFormatUtils.parseDateToSeconds("2026-01-31") + "").commit();
		activity.findViewById(R.id.pro_expenses_layout_paytype_layout).performClick();
		AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestDialog() instanceof AlertDialog);
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
		assertEquals("缴费3个月，无赠送月数", text(activity, R.id.pro_expenses_layout_paytype));
		assertEquals("2026-4-30", text(activity, R.id.pro_expenses_layout_end_time));
		assertEquals("￥324.00", text(activity, R.id.pro_expenses_total_num));

		// Ticks coins and types 400, which is more than the 324.00 due. A toast warns, and the
		// online payment row hides because coins cover the whole bill.
		activity.findViewById(R.id.isCheckWuyeb_ll).performClick();
		((EditText) activity.findViewById(R.id.wuyeb_layout_edit)).setText("400");
		assertEquals("您输入的物业币已超过应缴的费用", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, activity.findViewById(R.id.pro_zhifu_ll).getVisibility());
		// A coin-only order completes without online payment: the screen finishes and opens the
		// success screen with type "3".
		activity.findViewById(R.id.friend_visit_detail_generate_two_dimensional_code_btn).performClick();
		AppTestSupport.waitFor(activity::isFinishing);
		Intent ok = shadowOf(activity).getNextStartedActivity();
		assertEquals(HydropowerComeCollectionOkActivity.class.getName(), ok.getComponent().getClassName());
		assertEquals("3", ok.getStringExtra("type"));
		// The bill is marked paid, and the coins drop from 500.00 to 176.00, so 324.00 was used
		// rather than the 400 typed.
		JSONObject bill = AppTestSupport.backend().findAll("bills", "user_id", "1").get(0);
		assertEquals("1", bill.getString("pay_status"));
		assertEquals("176.00", AppTestSupport.backend().find("property_coins", "user_id", "1").getString("user_cash_fee"));

		MinePropertyExpensesListActivity history = Robolectric.buildActivity(MinePropertyExpensesListActivity.class).setup().get();
		// The history loads asynchronously, so the test waits until its list exists and has rows.
		AppTestSupport.waitFor(() -> history.findViewById(R.id.property_list_view) != null
				&& ((android.widget.ListView) history.findViewById(R.id.property_list_view)).getCount() > 0);
		assertTrue(((java.util.Map) ((android.widget.ListView) history.findViewById(R.id.property_list_view))
				.getItemAtPosition(0)).get("detail").toString().endsWith("已付款"));
	}

	@Test
	public void anUnpaidBillIsPaidThroughTheStandInWhichAnswersUnpaid() throws Exception {
		AppTestSupport.login();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PropertyExpensesPayActivity.class)
				.putExtra("order_number", "P1001").putExtra("money", "324.00").putExtra("pay_type", "物业费");
		PropertyExpensesPayActivity activity = Robolectric.buildActivity(PropertyExpensesPayActivity.class, intent).setup().get();
		// Money 324.00 from the intent shows as 324.0, so it is displayed through a number rather
		// than as the raw string. The building 1栋 comes from the account, not the intent.
		assertEquals("324.0", text(activity, R.id.pro_expenses_pay_layout_money));
		assertEquals("P1001", text(activity, R.id.pro_expenses_pay_layout_order_number));
		assertEquals("1栋", text(activity, R.id.pro_expenses_pay_layout_ban));
		// With the default payment result, the button ends in a failure toast, which may arrive
		// later, hence the wait.
		activity.findViewById(R.id.vercail_alipay_btn).performClick();
		AppTestSupport.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
	}
}
