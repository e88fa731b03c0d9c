/*
 * Buys a door service through BuyDoorActivity and follows the order into OrderDoorDetailActivity
 * and OrderComplaintActivity, checking the screens against the backend's door_orders and
 * goods_orders tables. The buy helper builds the screen from the id, name and price extras. A
 * finished purchase starts the detail screen with the order number as its id extra, and the test
 * uses that number to look the order up. Complaints end with result code 1996, which the detail
 * screen must receive before it shows the complaint.
 */
package com.draroren.yishenghuo.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendStub;

import com.draroren.yishenghuo.AppTestSupport;
import com.draroren.yishenghuo.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Buy a service item (buyVisitGoods → BuyDoorActivity), its order detail and delete, complaints (door and goods orders). */
@RunWith(RobolectricTestRunner.class)
public class DoorBuyJobTest {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Uses the application context because no calling activity exists; the price string drives
	 * both the total text and whether payment choices are shown.
	 */
	private static BuyDoorActivity buy(String id, String name, String price) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyDoorActivity.class)
				.putExtra("id", id).putExtra("name", name).putExtra("price", price);
		return Robolectric.buildActivity(BuyDoorActivity.class, intent).setup().get();
	}

	@Test
	public void payAtTheDoorOpensTheOrderWhichTakesAComplaintAndIsDeleted() throws Exception {
		AppTestSupport.login();
		BackendStub backend = AppTestSupport.backend();
		BuyDoorActivity buy = buy("11", "日常保洁2小时", "60");
		assertEquals("姓名：张三", text(buy, R.id.buy_door_layout_name));
		assertEquals("共60元", text(buy, R.id.buy_door_layout_total_price));
		// WeChat is picked and then replaced by pay at the door; the later choice wins and is
		// stored as pay_type "3".
		buy.findViewById(R.id.buy_door_layout_weixin_layout).performClick();
		buy.findViewById(R.id.buy_door_layout_dangmian_layout).performClick();
		buy.findViewById(R.id.buy_door_layout_btn).performClick();
		AppTestSupport.waitFor(buy::isFinishing);
		Intent detailIntent = shadowOf(buy).getNextStartedActivity();
		String number = detailIntent.getStringExtra("id");
		assertEquals("3", backend.find("door_orders", "order_number", number).getString("pay_type"));

		OrderDoorDetailActivity detail = Robolectric.buildActivity(OrderDoorDetailActivity.class, detailIntent).setup().get();
		// The detail loads its order asynchronously, so the test waits for the price 60元.
		AppTestSupport.waitFor(() -> "60元".equals(text(detail, R.id.order_door_detail_price)));
		assertEquals("等待接单", text(detail, R.id.order_door_detail_status));
		detail.findViewById(R.id.order_door_detail_complaint_btn).performClick();
		ShadowActivity.IntentForResult complain = shadowOf(detail).getNextStartedActivityForResult();
		OrderComplaintActivity complaint = Robolectric.buildActivity(OrderComplaintActivity.class, complain.intent).setup().get();
		complaint.findViewById(R.id.order_complaint_layout_ok_btn).performClick();
		// An empty complaint is refused with a toast, and the screen stays open.
		assertEquals("投诉内容不可为空", ShadowToast.getTextOfLatestToast());
		((EditText) complaint.findViewById(R.id.order_complaint_layout_ev)).setText("师傅迟到一小时");
		complaint.findViewById(R.id.order_complaint_layout_ok_btn).performClick();
		AppTestSupport.waitFor(complaint::isFinishing);
		assertEquals(1996, shadowOf(complaint).getResultCode());
		// Delivering 1996 to the detail screen by hand is what makes it reload and show the
		// complaint text.
		shadowOf(detail).receiveResult(complain.intent, 1996, null);
		AppTestSupport.waitFor(() -> "投诉：师傅迟到一小时".equals(text(detail, R.id.order_door_detail_complaint)));
		assertEquals("投诉：师傅迟到一小时", text(detail, R.id.order_door_detail_complaint));

		detail.findViewById(R.id.order_door_detail_delete_btn).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTestSupport.waitFor(detail::isFinishing);
		assertNull(backend.find("door_orders", "order_number", number));
	}

	@Test
	public void alipayOrderStaysUnpaidAndNegotiablePriceGoesToTheDoor() throws Exception {
		AppTestSupport.login();
		BackendStub backend = AppTestSupport.backend();
		BuyDoorActivity buy = buy("11", "日常保洁2小时", "60");
		// No payment method is chosen yet, so pressing the button must not finish the screen.
		buy.findViewById(R.id.buy_door_layout_btn).performClick();
		assertTrue(!buy.isFinishing());
		buy.findViewById(R.id.buy_door_layout_zhifubao_layout).performClick();
		buy.findViewById(R.id.buy_door_layout_btn).performClick();
		AppTestSupport.waitFor(buy::isFinishing);
		// Alipay ends with the 支付失败 toast, yet the order stays stored with pay_type "1" and status
		// "1".
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		JSONObject order = backend.findAll("door_orders", "pay_type", "1").get(0);
		assertEquals("1", order.getString("status"));

		// A price of "0" shows 面议, hides the payment choices, and still places the order and opens
		// its detail.
		BuyDoorActivity negotiable = buy("12", "空调清洗", "0");
		assertEquals("面议", text(negotiable, R.id.buy_door_layout_total_price));
		assertEquals(View.GONE, negotiable.findViewById(R.id.buy_door_layout_zhifu_layout).getVisibility());
		negotiable.findViewById(R.id.buy_door_layout_btn).performClick();
		AppTestSupport.waitFor(negotiable::isFinishing);
		String number = shadowOf(negotiable).getNextStartedActivity().getStringExtra("id");
		assertEquals("空调清洗", backend.find("door_orders", "order_number", number).getString("goods_name"));
	}

	@Test
	public void goodsOrderComplaintGoesToTheGoodsOrder() throws Exception {
		AppTestSupport.login();
		// Goods order S901 is added for user 1 so that a type "1" complaint has an order to attach
		// to.
		AppTestSupport.backend().table("goods_orders").put(new JSONObject().put("order_number", "S901").put("user_id", "1"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderComplaintActivity.class)
				.putExtra("order_number", "S901").putExtra("type", "1");
		OrderComplaintActivity complaint = Robolectric.buildActivity(OrderComplaintActivity.class, intent).setup().get();
		((EditText) complaint.findViewById(R.id.order_complaint_layout_ev)).setText("大米受潮");
		complaint.findViewById(R.id.order_complaint_layout_ok_btn).performClick();
		AppTestSupport.waitFor(complaint::isFinishing);
		assertEquals(1996, shadowOf(complaint).getResultCode());
		// The complaint text lands in the goods order's complaint field.
		assertEquals("大米受潮", AppTestSupport.backend().find("goods_orders", "order_number", "S901").getString("complaint"));

		// Reusing the intent with type "2" and an order number absent from the tables yields
		// 订单不存在, and the screen stays open.
		intent.putExtra("order_number", "D404").putExtra("type", "2");
		OrderComplaintActivity unknown = Robolectric.buildActivity(OrderComplaintActivity.class, intent).setup().get();
		((EditText) unknown.findViewById(R.id.order_complaint_layout_ev)).setText("没人上门");
		unknown.findViewById(R.id.order_complaint_layout_ok_btn).performClick();
		AppTestSupport.waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
		assertTrue(!unknown.isFinishing());
	}
}
