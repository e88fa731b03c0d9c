/*
 * Opens BuyUltramanActivity directly with the extras a web page's jouhupay call carries and checks
 * what each pay_type and show value does. pay_type 4 with show 0 fixes the pay method and hides
 * the chooser, and paying ends in the failure toast with the screen left open. pay_type 2 shows
 * the on-site label and its button does nothing. show 1 reveals the chooser; once the weixin
 * option is picked, the button stores the order number in pay_info and closes the screen.
 */
package com.draroren.yishenghuo.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.draroren.yishenghuo.AppTestSupport;
import com.draroren.yishenghuo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Paying an order a web page created (jouhupay → BuyUltramanActivity); Alipay stand-in answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class DoorPayJobTest {

	/**
	 * Builds the screen with fixed order data; only pay_type and show vary between cases.
	 */
	private static BuyUltramanActivity open(String payType, String show) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyUltramanActivity.class)
				.putExtra("phone", "13800000000").putExtra("name", "汽车救援").putExtra("price", "80")
				.putExtra("order_num", "U1001").putExtra("pay_type", payType).putExtra("show", show);
		return Robolectric.buildActivity(BuyUltramanActivity.class, intent).setup().get();
	}

	@Test
	public void fixedAlipayOrderIsPaidThroughTheStandInWhichAnswersUnpaid() throws Exception {
		AppTestSupport.login();
		BuyUltramanActivity activity = open("4", "0");
		assertEquals("支付宝支付", ((TextView) activity.findViewById(R.id.buy_ultraman_layout_pay_type)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.buy_ultraman_layout_pay_layout).getVisibility());
		activity.findViewById(R.id.buy_ultraman_layout_btn).performClick();
		// Payment resolves asynchronously, so the test polls for the failure toast; the screen
		// must stay open after it.
		AppTestSupport.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void onSitePaymentDoesNothingAndChosenWeChatKeepsTheOrderAndCloses() {
		BuyUltramanActivity onSite = open("2", "0");
		assertEquals("在场支付", ((TextView) onSite.findViewById(R.id.buy_ultraman_layout_pay_type)).getText().toString());
		onSite.findViewById(R.id.buy_ultraman_layout_btn).performClick();
		assertFalse(onSite.isFinishing());

		BuyUltramanActivity choose = open("4", "1");
		assertEquals(View.VISIBLE, choose.findViewById(R.id.buy_ultraman_layout_pay_layout).getVisibility());
		// With the chooser shown and nothing picked, the button leaves the screen open; a choice
		// is needed first.
		choose.findViewById(R.id.buy_ultraman_layout_btn).performClick();
		assertFalse(choose.isFinishing());
		choose.findViewById(R.id.buy_ultraman_layout_weixin_layout).performClick();
		choose.findViewById(R.id.buy_ultraman_layout_btn).performClick();
		assertTrue(choose.isFinishing());
		// The order number is kept under order_number in pay_info, so it outlives the closed
		// screen.
		assertEquals("U1001", choose.getSharedPreferences("pay_info", 0).getString("order_number", null));
	}
}
