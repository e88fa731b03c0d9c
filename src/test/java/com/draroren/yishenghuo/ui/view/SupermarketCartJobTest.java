/*
 * Tests the supermarket cart and checkout screens against the BackendStub tables
 * "property_good_carts", "property_goods" and "property_good_orders". Setup logs in and empties
 * the cart table; each test then adds rows through "PropertyGoodCart/add", opens
 * ShoppingCarActivity with from="info" and waits for its rows. Checkout is reached either from the
 * cart's started intent or built directly by checkout() from "-"-joined good_ids and good_num
 * strings. The asserted totals fix the prices: good 1 costs 39.9, good 3 costs 26.0 and good 2
 * costs 79.50.
 */
package com.draroren.yishenghuo.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import backend.BackendStub;

import com.draroren.yishenghuo.AppTestSupport;
import com.draroren.yishenghuo.R;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Supermarket cart, checkout of the checked goods and paying for them. */
@RunWith(RobolectricTestRunner.class)
public class SupermarketCartJobTest {

	/**
	 * Used by the helpers and reassigned before each test.
	 */
	private BackendStub stub;

	@Before
	public void loginWithEmptyCart() throws Exception {
		AppTestSupport.login();
		stub = AppTestSupport.backend();
		// Removes index 0 until the table is empty, so cart rows from earlier tests cannot leak
		// into totals or counts.
		while (stub.table("property_good_carts").length() > 0) {
			stub.table("property_good_carts").remove(0);
		}
	}

	/**
	 * Also used by SupermarketHomeJobTest; the view with this id must be a TextView.
	 */
	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Takes the last of user "1"'s orders, relying on the table keeping insertion order; it throws
	 * if the user has no orders.
	 */
	static JSONObject lastOrder(BackendStub stub) {
		List<JSONObject> orders = stub.findAll("property_good_orders", "user_id", "1");
		return orders.get(orders.size() - 1);
	}

	/**
	 * from="info" matches the extra the supermarket page sends when it opens the cart.
	 */
	private ShoppingCarActivity openCart() throws Exception {
		ShoppingCarActivity cart = Robolectric.buildActivity(ShoppingCarActivity.class,
				new Intent().putExtra("from", "info")).setup().get();
		LinearLayout rows = cart.findViewById(R.id.goods_list);
		// Rows are added after the cart loads; waiting for at least one keeps the tests from
		// reading an empty list.
		AppTestSupport.waitFor(() -> rows.getChildCount() > 0);
		return cart;
	}

	@Test
	public void cartTotalsCheckedGoodsAndDeletesOnTheServer() throws Exception {
		AppTestSupport.call("PropertyGoodCart/add", "{\"user_id\":\"1\",\"good_id\":\"1\",\"num\":\"2\"}");
		AppTestSupport.call("PropertyGoodCart/add", "{\"user_id\":\"1\",\"good_id\":\"3\"}");
		ShoppingCarActivity cart = openCart();
		LinearLayout rows = cart.findViewById(R.id.goods_list);
		assertEquals(2, rows.getChildCount());
		((LinearLayout) rows.getChildAt(0)).getChildAt(0).performClick();
		// Checking only the first row, good 1 with num 2, gives 2 × 39.9 = ￥79.8.
		assertEquals("￥79.8", text(cart, R.id.total));
		((LinearLayout) rows.getChildAt(1)).getChildAt(5).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// After confirming the sixth child of the second row, the test waits for both the row
		// removal and the "删除成功" (deleted) toast, then checks the server kept one cart row.
		AppTestSupport.waitFor(() -> rows.getChildCount() == 1 && "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, stub.findAll("property_good_carts", "user_id", "1").size());
	}

	@Test
	public void selectAllTotalFollowsTheCheckMarksAlsoAfterAReload() throws Exception {
		AppTestSupport.call("PropertyGoodCart/add", "{\"user_id\":\"1\",\"good_id\":\"1\",\"num\":\"2\"}");
		AppTestSupport.call("PropertyGoodCart/add", "{\"user_id\":\"1\",\"good_id\":\"3\"}");
		ShoppingCarActivity cart = openCart();
		LinearLayout rows = cart.findViewById(R.id.goods_list);
		View selectAll = cart.findViewById(R.id.select_all_layout);
		selectAll.performClick();
		// Select all sums both rows: 79.8 + 26.0 = ￥105.8; a second click clears it to ￥0.0.
		assertEquals("￥105.8", text(cart, R.id.total));
		selectAll.performClick();
		assertEquals("￥0.0", text(cart, R.id.total));
		selectAll.performClick();
		View before = rows.getChildAt(0);
		cart.sendBroadcast(new Intent("com.intent.action.REFRESH_SHOPPING_CAR"));
		// The refresh broadcast rebuilds the rows, so a new first child shows the reload happened.
		AppTestSupport.waitFor(() -> rows.getChildAt(0) != before);
		// The reload drops the check marks even though select all was on before it.
		assertEquals("￥0.0", text(cart, R.id.total));
		selectAll.performClick();
		assertTrue(((CheckBox) ((LinearLayout) rows.getChildAt(1)).getChildAt(0)).isChecked());
		// This click checks every row again, so the reload also reset the select-all state;
		// otherwise the click would have unchecked them.
		assertEquals("￥105.8", text(cart, R.id.total));
	}

	@Test
	public void checkedGoodsArePaidAtTheStore() throws Exception {
		AppTestSupport.call("PropertyGoodCart/add", "{\"user_id\":\"1\",\"good_id\":\"2\"}");
		int stock = stub.find("property_goods", "id", "2").getInt("left_num");
		ShoppingCarActivity cart = openCart();
		cart.findViewById(R.id.check).performClick();
		// Checkout with nothing checked is refused with "请选择商品" (choose goods).
		assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
		((LinearLayout) ((LinearLayout) cart.findViewById(R.id.goods_list)).getChildAt(0)).getChildAt(0).performClick();
		cart.findViewById(R.id.check).performClick();
		// The cart starts checkout for a result and passes the checked good ids, here just "2".
		Intent checkout = shadowOf(cart).getNextStartedActivityForResult().intent;
		assertEquals("2", checkout.getStringExtra("good_ids"));

		BuyPropertyCommodityActivity buy = Robolectric.buildActivity(BuyPropertyCommodityActivity.class, checkout).setup().get();
		// The total is filled in asynchronously; empty text means the order summary has not
		// arrived.
		AppTestSupport.waitFor(() -> text(buy, R.id.total).length() > 0);
		assertEquals("幸福家园1栋1单元101", text(buy, R.id.room_num));
		assertEquals("合计：￥79.50", text(buy, R.id.total));
		// dangmian_layout picks the payment method that is stored below as pay_method "3".
		buy.findViewById(R.id.buy_property_commodity_layout_dangmian_layout).performClick();
		buy.findViewById(R.id.buy_property_commodity_layout_btn).performClick();
		AppTestSupport.waitFor(buy::isFinishing);
		Intent detail = shadowOf(buy).getNextStartedActivity();
		assertEquals(PropertySupermarketOrdersDetailActivity.class.getName(), detail.getComponent().getClassName());
		JSONObject order = lastOrder(stub);
		assertEquals(order.getString("order_number"), detail.getStringExtra("id"));
		assertEquals("3", order.getString("pay_method"));
		// Paying lowers good 2's left_num by the one unit bought and clears the user's cart rows.
		assertEquals(stock - 1, stub.find("property_goods", "id", "2").getInt("left_num"));
		assertTrue(stub.findAll("property_good_carts", "user_id", "1").isEmpty());
	}

	/**
	 * Builds checkout directly: ids and nums are parallel "-"-joined lists, so "1-3" with "1-2"
	 * means one of good 1 and two of good 3.
	 */
	private BuyPropertyCommodityActivity checkout(String ids, String nums) {
		Intent intent = new Intent().putExtra("good_ids", ids).putExtra("good_num", nums);
		return Robolectric.buildActivity(BuyPropertyCommodityActivity.class, intent).setup().get();
	}

	@Test
	public void alipayAnswersUnpaidSoTheOrderStaysUnpaid() throws Exception {
		BuyPropertyCommodityActivity buy = checkout("1-3", "1-2");
		AppTestSupport.waitFor(() -> text(buy, R.id.total).length() > 0);
		// 39.9 + 2 × 26.0 = ￥91.90.
		assertEquals("合计：￥91.90", text(buy, R.id.total));
		buy.findViewById(R.id.buy_property_commodity_layout_dangmian_layout).performClick();
		// Choosing zhifubao after dangmian replaces the earlier choice, giving pay_method "1".
		buy.findViewById(R.id.buy_property_commodity_layout_zhifubao_layout).performClick();
		buy.findViewById(R.id.buy_property_commodity_layout_btn).performClick();
		AppTestSupport.waitFor(buy::isFinishing);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		JSONObject order = lastOrder(stub);
		assertEquals("1", order.getString("pay_method"));
		// The payment comes back unpaid, so the "支付失败" (payment failed) toast shows and the order
		// is kept with status "1" and the full total.
		assertEquals("1", order.getString("status"));
		assertEquals("91.90", order.getString("total_fee"));
	}

	@Test
	public void orderBeyondTheStockIsRefusedWithTheServersMessage() throws Exception {
		// The order count before the attempt, compared at the end to show nothing was stored.
		int orders = stub.table("property_good_orders").length();
		BuyPropertyCommodityActivity buy = checkout("2", "999");
		buy.findViewById(R.id.buy_property_commodity_layout_weixin_layout).performClick();
		buy.findViewById(R.id.buy_property_commodity_layout_btn).performClick();
		// 999 units exceed good 2's stock; the server's "库存不足" (insufficient stock) message is
		// shown and the screen stays open.
		AppTestSupport.waitFor(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
		assertFalse(buy.isFinishing());
		assertEquals(orders, stub.table("property_good_orders").length());
	}
}
