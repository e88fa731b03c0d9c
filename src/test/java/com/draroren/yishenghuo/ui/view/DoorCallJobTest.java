/*
 * Follows a call-out request from WaitingCallActivity through phone verification, CallPayActivity
 * and WaitingOrdersActivity, checking the door_orders row each step leaves. The describe screen
 * loads the service type for its pushTypeId and shows the verification views inside the same
 * activity. It then starts CallPayActivity with the description, money and address id, and paying
 * starts the waiting screen with the order number. The smaller tests build CallPayActivity
 * directly through callPay to check the free case, the WeChat path and what the Alipay path logs.
 */
package com.draroren.yishenghuo.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendStub;

import com.draroren.yishenghuo.AppTestSupport;
import com.draroren.yishenghuo.GlobalConstants;
import com.draroren.yishenghuo.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Call-out request (describe → verify phone → pay at the door) and waiting for acceptance, then cancel. */
@RunWith(RobolectricTestRunner.class)
public class DoorCallJobTest {

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void callOutIsVerifiedOrderedAtTheDoorAwaitedAndCancelled() throws Exception {
		AppTestSupport.login();
		BackendStub backend = AppTestSupport.backend();
		Intent call = new Intent(RuntimeEnvironment.getApplication(), WaitingCallActivity.class).putExtra("pushTypeId", "1");
		WaitingCallActivity describe = Robolectric.buildActivity(WaitingCallActivity.class, call).setup().get();
		// The type name for pushTypeId "1" arrives asynchronously, and 家政保洁 appearing means it has
		// loaded.
		AppTestSupport.waitFor(() -> "家政保洁".equals(text(describe, R.id.waiting_call_type)));
		describe.findViewById(R.id.waiting_call_btn).performClick();
		assertEquals("请填写服务说明", ShadowToast.getTextOfLatestToast());
		((EditText) describe.findViewById(R.id.waiting_call_description)).setText("厨房深度清洁");
		((EditText) describe.findViewById(R.id.waiting_call_price)).setText("50.555");
		// The price field keeps at most two decimals: typing 50.555 leaves 50.55, and that text
		// later becomes the money extra.
		assertEquals("50.55", text(describe, R.id.waiting_call_price));
		describe.findViewById(R.id.waiting_call_btn).performClick();
		// The verification views exist only after the describe step passes, so the test waits for
		// the phone field, which holds the logged-in user's number.
		AppTestSupport.waitFor(() -> describe.findViewById(R.id.verification_phone_number) != null);
		assertEquals("13800000000", text(describe, R.id.verification_phone_number));
		describe.findViewById(R.id.verification_phone_send).performClick();
		// Sending a code fills the 4-character code field, so next can be pressed without typing.
		AppTestSupport.waitFor(() -> text(describe, R.id.verification_phone_code).length() == 4);
		describe.findViewById(R.id.verification_phone_next).performClick();
		AppTestSupport.waitFor(() -> shadowOf(describe).peekNextStartedActivity() != null);
		Intent pay = shadowOf(describe).getNextStartedActivity();
		assertEquals(CallPayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("50.55", pay.getStringExtra("money"));
		assertTrue(describe.isFinishing());

		CallPayActivity callPay = Robolectric.buildActivity(CallPayActivity.class, pay).setup().get();
		assertEquals("家政保洁", text(callPay, R.id.call_pay_layout_type));
		JSONObject address = backend.find("shipping_addresses", "id", pay.getStringExtra("add_id"));
		assertEquals("地址：" + address.getString("province_name") + address.getString("city_name")
				+ address.getString("area_name") + address.getString("xxdz"), text(callPay, R.id.call_pay_layout_address));
		callPay.findViewById(R.id.call_pay_layout_zhifubao_layout).performClick();
		// Alipay is chosen and then replaced by pay at the door; the last choice wins, and the
		// order is stored with status "2".
		callPay.findViewById(R.id.call_pay_layout_dangmian_layout).performClick();
		callPay.findViewById(R.id.call_pay_layout_btn).performClick();
		AppTestSupport.waitFor(() -> shadowOf(callPay).peekNextStartedActivity() != null);
		Intent waiting = shadowOf(callPay).getNextStartedActivity();
		String orderId = waiting.getStringExtra("order_id");
		JSONObject order = backend.find("door_orders", "order_number", orderId);
		assertEquals("厨房深度清洁", order.getString("description"));
		assertEquals("2", order.getString("status"));

		WaitingOrdersActivity wait = Robolectric.buildActivity(WaitingOrdersActivity.class, waiting).setup().get();
		AppTestSupport.waitFor(() -> "等待商家接单".equals(text(wait, R.id.waiting_orders_status)));
		wait.findViewById(R.id.waiting_orders_cancel_btn).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTestSupport.waitFor(wait::isFinishing);
		assertNull(backend.find("door_orders", "order_number", orderId));
	}

	@Test
	public void wrongCodeIsRefused() throws Exception {
		AppTestSupport.login();
		Intent call = new Intent(RuntimeEnvironment.getApplication(), WaitingCallActivity.class).putExtra("pushTypeId", "2");
		WaitingCallActivity describe = Robolectric.buildActivity(WaitingCallActivity.class, call).setup().get();
		((EditText) describe.findViewById(R.id.waiting_call_description)).setText("空调不制冷");
		describe.findViewById(R.id.waiting_call_btn).performClick();
		AppTestSupport.waitFor(() -> describe.findViewById(R.id.verification_phone_code) != null);
		((EditText) describe.findViewById(R.id.verification_phone_code)).setText("abcd");
		describe.findViewById(R.id.verification_phone_next).performClick();
		AppTestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(describe).peekNextStartedActivity());
	}

	/**
	 * Supplies every extra the pay screen is given in the flow above; money decides whether the
	 * online options are shown.
	 */
	private static CallPayActivity callPay(String money) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallPayActivity.class).putExtra("phone", "13800000000")
				.putExtra("typeName", "家电维修").putExtra("money", money).putExtra("pushTypeId", "2")
				.putExtra("yourmessage", "洗衣机漏水").putExtra("add_id", "1");
		return Robolectric.buildActivity(CallPayActivity.class, intent).setup().get();
	}

	@Test
	public void freeCallHidesOnlinePayAndWeChatPayKeepsTheOrderNumber() throws Exception {
		AppTestSupport.login();
		CallPayActivity free = callPay("0");
		// With money "0" both online options are hidden, which leaves only pay at the door.
		assertEquals(android.view.View.GONE, free.findViewById(R.id.call_pay_layout_zhifubao_layout).getVisibility());
		assertEquals(android.view.View.GONE, free.findViewById(R.id.call_pay_layout_weixin_layout).getVisibility());

		CallPayActivity paid = callPay("30");
		paid.findViewById(R.id.call_pay_layout_weixin_layout).performClick();
		paid.findViewById(R.id.call_pay_layout_btn).performClick();
		AppTestSupport.waitFor(paid::isFinishing);
		// The WeChat path saves the order number in the pay_info preferences, and the test uses it
		// to find the stored order, which stays at status "1".
		String number = paid.getSharedPreferences("pay_info", 0).getString("order_number", null);
		JSONObject order = AppTestSupport.backend().find("door_orders", "order_number", number);
		assertEquals("洗衣机漏水", order.getString("description"));
		assertEquals("1", order.getString("status"));
	}

	@Test
	public void alipayCallLogsNoToken() throws Exception {
		AppTestSupport.login();
		// A known token value is set so that the Alipay log line can be searched for it.
		GlobalConstants.token = "village-token-1";
		CallPayActivity paid = callPay("30");
		paid.findViewById(R.id.call_pay_layout_zhifubao_layout).performClick();
		paid.findViewById(R.id.call_pay_layout_btn).performClick();
		AppTestSupport.waitFor(() -> !ShadowLog.getLogsForTag("pay=====").isEmpty());
		// The first message logged under the tag pay===== must not contain the token.
		assertFalse(ShadowLog.getLogsForTag("pay=====").get(0).msg.contains("village-token-1"));
	}
}
