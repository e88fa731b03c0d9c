/*
 * Drives the supermarket order screens against the backend stub, and each test first creates a
 * real order through the app's own server calls. order creates that order and, for any status
 * other than "1", pays it and then writes the wanted status straight into the stub's row. Tests
 * can therefore start from the unpaid, paid, delivered or received stage. detail opens the order's
 * detail screen and waits until its status text is filled, which has to happen before any button
 * on it is read or pressed. Screens started for a result are built by hand from the captured
 * intent, and their result code is fed back to the detail screen.
 */
package com.draroren.yishenghuo.ui.view;

import static com.draroren.yishenghuo.ui.view.SupermarketCartJobTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendStub;

import com.alipay.sdk.app.i;
import com.draroren.yishenghuo.AppTestSupport;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.CarpoolingEntity;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Supermarket orders: list, detail, pay, cancel, confirm, evaluate, refund, images. */
@RunWith(RobolectricTestRunner.class)
public class SupermarketOrderJobTest {

	private BackendStub stub;

	/**
	 * Logs in before taking the stub; the orders below are all created with user_id "1".
	 */
	@Before
	public void login() throws Exception {
		AppTestSupport.login();
		stub = AppTestSupport.backend();
	}

	/** An order of two bottles of water, paid with the method given, moved on to the status given. */
	private String order(String payMethod, String status) throws Exception {
		// Asks for two units of good 3 and reads the order number from the reply's data object. A
		// status of "1" needs nothing more, because a fresh order already shows as unpaid.
		String number = AppTestSupport.call("PropertyGoodOrder/createOrder", "{\"user_id\":\"1\",\"good_ids\":\"3\","
				+ "\"good_num\":\"2\",\"pay_method\":\"" + payMethod + "\"}").getJSONObject("data").getString("order_number");
		if (!"1".equals(status)) {
			// The order goes through the buy call before its status is forced, so later stages
			// start from an order that has been paid.
			AppTestSupport.call("PropertyGoodAlipay/buy/user_id/1/order_number/" + number, "{}");
			stub.find("property_good_orders", "order_number", number).put("status", status); // the property staff's part
		}
		return number;
	}

	/**
	 * Passes the order number as the "id" extra. The status text stays empty until the order has
	 * loaded, so callers always get a screen whose fields are filled.
	 */
	private PropertySupermarketOrdersDetailActivity detail(String number) throws Exception {
		PropertySupermarketOrdersDetailActivity detail = Robolectric.buildActivity(
				PropertySupermarketOrdersDetailActivity.class, new Intent().putExtra("id", number)).setup().get();
		AppTestSupport.waitFor(() -> text(detail, R.id.property_supermarket_orders_detail_layout_order_status).length() > 0);
		return detail;
	}

	/**
	 * Presses the positive button of the newest dialog; the cancel and receipt buttons ask through
	 * a dialog before they act.
	 */
	private void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/**
	 * Reads the status the server side now holds, not what the screen shows.
	 */
	private String status(String number) throws Exception {
		return stub.find("property_good_orders", "order_number", number).getString("status");
	}

	@Test
	public void listOpensTheDetailOfAnOrder() throws Exception {
		// An unpaid order's first list row shows its number and "待付款", and tapping the row hands
		// that number to the next screen as "id".
		String number = order("1", "1");
		PropertySupermarketOrdersActivity list = Robolectric.buildActivity(PropertySupermarketOrdersActivity.class).setup().get();
		ListView rows = list.findViewById(R.id.property_supermarket_orders_list);
		AppTestSupport.waitFor(() -> rows.getCount() > 0);
		// Builds row 0 from the adapter so its text fields can be read.
		View first = rows.getAdapter().getView(0, null, rows);
		assertEquals(number, ((TextView) first.findViewById(R.id.order_num)).getText().toString());
		assertEquals("待付款", ((TextView) first.findViewById(R.id.order_status)).getText().toString());
		rows.performItemClick(first, 0, 0);
		assertEquals(number, shadowOf(list).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void unpaidOrderIsPaidFromItsDetail() throws Exception {
		PropertySupermarketOrdersDetailActivity detail = detail(order("1", "1"));
		assertEquals("待付款", text(detail, R.id.property_supermarket_orders_detail_layout_order_status));
		// The total for the two units is shown with the currency sign and two decimals.
		assertEquals("合计：￥52.00", text(detail, R.id.total));
		detail.findViewById(R.id.property_supermarket_orders_detail_layout_pay_btn).performClick();
		// Pay starts the buy screen for a result; the test builds that screen itself from the
		// captured intent.
		Intent pay = shadowOf(detail).getNextStartedActivityForResult().intent;
		BuyPropertyCommodityActivity buy = Robolectric.buildActivity(BuyPropertyCommodityActivity.class, pay).setup().get();
		assertEquals("幸福家园1栋1单元101", text(buy, R.id.room_num));
		// The dangmian layout stays hidden on this path, and only the zhifubao option is used
		// below.
		assertEquals(View.GONE, buy.findViewById(R.id.buy_property_commodity_layout_dangmian_layout).getVisibility());
		i.setNextResultForTest("9000");
		buy.findViewById(R.id.buy_property_commodity_layout_zhifubao_layout).performClick();
		buy.findViewById(R.id.buy_property_commodity_layout_btn).performClick();
		// Once the payment returns, the buy screen finishes and starts the order detail for the
		// same order_num.
		AppTestSupport.waitFor(buy::isFinishing);
		assertEquals(pay.getStringExtra("order_num"), shadowOf(buy).getNextStartedActivity().getStringExtra("id"));
		// Hands the buy screen's own result code to the detail, which then closes and sets the
		// static needRefresh flag.
		shadowOf(detail).receiveResult(pay, shadowOf(buy).getResultCode(), null);
		assertTrue(detail.isFinishing() && PropertySupermarketOrdersFragment.needRefresh);
	}

	@Test
	public void cancelAndConfirmReceiptChangeTheOrderOnTheServer() throws Exception {
		// An unpaid order with pay method "3": cancelling through the dialog sets its server
		// status to "-1", closes the screen and sets needRefresh.
		String unpaid = order("3", "1");
		PropertySupermarketOrdersDetailActivity detail = detail(unpaid);
		detail.findViewById(R.id.property_supermarket_orders_detail_layout_cancle_btn).performClick();
		confirm();
		AppTestSupport.waitFor(detail::isFinishing);
		assertEquals("-1", status(unpaid));
		assertTrue(PropertySupermarketOrdersFragment.needRefresh);

		// An order in status "4" shows "待收货（配送完成）", and confirming receipt moves it to "6".
		String delivered = order("1", "4");
		PropertySupermarketOrdersDetailActivity second = detail(delivered);
		assertEquals("待收货（配送完成）", text(second, R.id.property_supermarket_orders_detail_layout_order_status));
		second.findViewById(R.id.property_supermarket_orders_detail_layout_complete_btn).performClick();
		confirm();
		AppTestSupport.waitFor(second::isFinishing);
		assertEquals("6", status(delivered));
	}

	@Test
	public void receivedOrderIsEvaluated() throws Exception {
		// Evaluation starts from status "6". Submitting an unsatisfied mark with text stores
		// status "7", is_satisfied "0" and the text, and the screen returns result code 1996.
		String number = order("1", "6");
		PropertySupermarketOrdersDetailActivity detail = detail(number);
		detail.findViewById(R.id.property_supermarket_orders_detail_layout_comment_btn).performClick();
		Intent evaluate = shadowOf(detail).getNextStartedActivityForResult().intent;
		OrderEvaluationActivity screen = Robolectric.buildActivity(OrderEvaluationActivity.class, evaluate).setup().get();
		screen.findViewById(R.id.order_evaluation_layout_unsatisfied).performClick();
		((EditText) screen.findViewById(R.id.order_evaluation_layout_ev)).setText("送得慢");
		screen.findViewById(R.id.order_evaluation_layout_ok_btn).performClick();
		AppTestSupport.waitFor(screen::isFinishing);
		assertEquals(1996, shadowOf(screen).getResultCode());
		JSONObject order = stub.find("property_good_orders", "order_number", number);
		assertEquals("7", order.getString("status"));
		assertEquals("0", order.getString("is_satisfied"));
		assertEquals("送得慢", order.getString("comment_content"));
		// Passing that same code to the detail makes it close.
		shadowOf(detail).receiveResult(evaluate, 1996, null);
		assertTrue(detail.isFinishing());
	}

	@Test
	public void paidOrderAsksForARefundWithItsReason() throws Exception {
		// In status "2" the refund button reads "申请退款".
		String number = order("1", "2");
		PropertySupermarketOrdersDetailActivity detail = detail(number);
		assertEquals("申请退款", text(detail, R.id.property_supermarket_orders_detail_layout_tuil_btn));
		detail.findViewById(R.id.property_supermarket_orders_detail_layout_tuil_btn).performClick();
		Intent refund = shadowOf(detail).getNextStartedActivityForResult().intent;
		OrderRefundActivity screen = Robolectric.buildActivity(OrderRefundActivity.class, refund).setup().get();
		// The refund screen will not submit until a reason is chosen.
		screen.findViewById(R.id.order_refund_layout_ok_btn).performClick();
		assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.order_refund_layout_reason).performClick();
		ListView reasons = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
		// Picking item 3 of the reason list makes the extra text field visible. The stored
		// refund_reason is that item's label and the typed text joined by one space, and the
		// status becomes "5".
		reasons.performItemClick(null, 3, 3);
		EditText evidence = screen.findViewById(R.id.order_refund_layout_ev);
		assertEquals(View.VISIBLE, evidence.getVisibility());
		evidence.setText("包装破损");
		screen.findViewById(R.id.order_refund_layout_ok_btn).performClick();
		AppTestSupport.waitFor(screen::isFinishing);
		assertEquals(1996, shadowOf(screen).getResultCode());
		assertEquals("5", status(number));
		assertEquals("其它 包装破损", stub.find("property_good_orders", "order_number", number).getString("refund_reason"));
	}

	@Test
	public void imageViewerPagesThroughTheImagesAndCloses() throws Exception {
		// A fresh order has no images, so clicking the first one in the fragment's image flow only
		// shows the "暂无图片" toast.
		PropertySupermarketOrdersDetailActivity detail = detail(order("1", "1"));
		((BaseFragment) detail.getSupportFragmentManager().findFragmentById(R.id.content)).onViewFlowClick(0);
		assertEquals("暂无图片", ShadowToast.getTextOfLatestToast());

		// The viewer takes its pictures from an entity in the intent. With two images it starts at
		// "1/2", and the left button closes it.
		CarpoolingEntity entity = new CarpoolingEntity();
		entity.setImageList(Arrays.asList("http://shop.example/Uploads/goods/1.png", "http://shop.example/Uploads/goods/2.png"));
		Intent intent = new Intent().putExtra("entity", entity);
		ImageDetailActivity viewer = Robolectric.buildActivity(ImageDetailActivity.class, intent).setup().get();
		assertEquals("1/2", text(viewer, R.id.view_index));
		viewer.findViewById(R.id.image_left_btn).performClick();
		assertTrue(viewer.isFinishing());
	}
}
