/*
 * Checks buying a mall good and managing goods orders, with a login and backend handle set before
 * each test. The buy test drives BuyGoodsActivity from extras that set a purchase limit of 2 and
 * places the order; payment fails and the order stays stored with status 1. A second attempt is
 * then refused by the server. The list test filters OrderListActivity by status, opens an order,
 * confirms receipt and deletes it, checking each change in the backend table. The last test opens
 * the list from the door tab's is_door extra and expects the door page first.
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
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendStub;

import com.draroren.yishenghuo.AppTestSupport;
import com.draroren.yishenghuo.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Buy a mall good, my orders and the goods order detail, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GoodsOrderJobTest {

	private BackendStub backend;

	@Before
	public void logIn() throws Exception {
		backend = AppTestSupport.backend();
		AppTestSupport.login();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Presses OK on the newest dialog without idling the looper; callers wait for the effect
	 * instead.
	 */
	private static void confirmDialog() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void buyNowKeepsThePurchaseLimitAndStoresTheUnpaidOrder() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyGoodsActivity.class);
		// is_pur 1 with purchase_num 2 is the limit the plus button enforces below.
		intent.putExtra("id", "2").putExtra("name", "限购鸡蛋30枚").putExtra("price", "12.50")
				.putExtra("surplus_num", "50").putExtra("purchase_num", "2").putExtra("is_pur", "1");
		BuyGoodsActivity buy = Robolectric.buildActivity(BuyGoodsActivity.class, intent).setup().get();
		// From a quantity of 1 the first plus reaches the limit of 2 and the second gets the limit
		// toast, so the total is 2 × 12.50 = 25.0.
		buy.findViewById(R.id.buy_goods_layout_plus).performClick();
		buy.findViewById(R.id.buy_goods_layout_plus).performClick();
		assertEquals("亲，您购买的数量已达到限购数量了", ShadowToast.getTextOfLatestToast());
		assertEquals("合计：￥25.0", text(buy, R.id.buy_goods_layout_total));
		buy.findViewById(R.id.buy_goods_layout_btn).performClick();
		AppTestSupport.waitFor(buy::isFinishing);
		// Payment fails here, yet the screen closes and the order remains in goods_orders with
		// status 1.
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		JSONObject order = backend.find("goods_orders", "goods_id", "2");
		assertEquals("2", order.getString("num"));
		// The stored total_fee has two decimals, unlike the 25.0 shown on screen.
		assertEquals("25.00", order.getString("total_fee"));
		assertEquals("1", order.getString("status"));

		// the page may still offer it: the server keeps the limit
		BuyGoodsActivity again = Robolectric.buildActivity(BuyGoodsActivity.class, intent).setup().get();
		again.findViewById(R.id.buy_goods_layout_btn).performClick();
		AppTestSupport.waitFor(() -> "亲，您购买的数量已达到限购数量了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("亲，您购买的数量已达到限购数量了", ShadowToast.getTextOfLatestToast());
		// Still one order for goods_id 2: the refused attempt adds no row.
		assertEquals(1, backend.findAll("goods_orders", "goods_id", "2").size());
	}

	@Test
	public void myOrdersFilterByStatusAndTheDetailConfirmsReceiptThenDeletes() throws Exception {
		Activity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
		// The list page is inflated asynchronously, so its ListView is awaited before use.
		AppTestSupport.waitFor(() -> list.findViewById(R.id.order_list_page_list) != null);
		View page = list.findViewById(R.id.order_list_page_list).getRootView();
		page.findViewById(R.id.order_list_page_status).performClick();
		ListView types = (ListView) list.findViewById(R.id.order_list_page_status_panel).findViewById(R.id.order_list_type_list);
		// Position 3 of the status panel gives the status whose title is checked below, and three
		// adapter entries for it.
		types.performItemClick(null, 3, 3);
		ListView orders = (ListView) list.findViewById(R.id.order_list_page_list);
		AppTestSupport.waitFor(() -> orders.getAdapter().getCount() == 3);
		assertEquals("待收货", text(list, R.id.order_list_page_status));
		orders.performItemClick(null, 1, 0);
		Intent open = shadowOf(list).getNextStartedActivity();
		// Row 1 is order S1, which the detail then updates and removes.
		assertEquals("S1", open.getStringExtra("id"));

		Activity detail = Robolectric.buildActivity(OrderGoodsDetailActivity.class, open).setup().get();
		AppTestSupport.waitFor(() -> "待收货".equals(text(detail, R.id.order_goods_detail_status)));
		detail.findViewById(R.id.order_goods_detail_confirm_btn).performClick();
		confirmDialog();
		AppTestSupport.waitFor(() -> "已完成".equals(text(detail, R.id.order_goods_detail_status)));
		// Confirming receipt moves the stored status to 4.
		assertEquals("4", backend.find("goods_orders", "order_number", "S1").getString("status"));
		detail.findViewById(R.id.order_goods_detail_delete_btn).performClick();
		confirmDialog();
		AppTestSupport.waitFor(detail::isFinishing);
		// Deleting closes the detail with result 1996, removes the row and raises
		// OrderListGoodsFragment.needRefresh.
		assertEquals(1996, shadowOf(detail).getResultCode());
		assertNull(backend.find("goods_orders", "order_number", "S1"));
		assertTrue(OrderListGoodsFragment.needRefresh);
	}

	@Test
	public void doorOrdersOpenFirstFromTheDoorTab() throws Exception {
		backend.table("door_orders").put(new JSONObject().put("order_number", "D900").put("user_id", "1")
				.put("goods_name", "家政保洁").put("status", "2").put("type", "1").put("total_fee", "80"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class).putExtra("is_door", "1");
		Activity list = Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) list.findViewById(R.id.order_list_pager);
		// is_door 1 selects pager page 1 at once, before any data loads.
		assertEquals(1, pager.getCurrentItem());
		// Waits until both pages are built so page 1's list can be reached by child index.
		AppTestSupport.waitFor(() -> pager.getChildCount() == 2);
		ListView orders = (ListView) pager.getChildAt(1).findViewById(R.id.order_list_page_list);
		AppTestSupport.waitFor(() -> orders.getAdapter().getCount() == 3);
		// Adapter items are maps; the name key holds the goods_name stored for the door order.
		assertEquals("家政保洁", ((java.util.Map) orders.getAdapter().getItem(1)).get("name"));
		orders.performItemClick(null, 1, 0);
		assertEquals("D900", shadowOf(list).getNextStartedActivity().getStringExtra("id"));
	}
}
