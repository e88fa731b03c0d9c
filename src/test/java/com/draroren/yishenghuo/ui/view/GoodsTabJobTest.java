/*
 * Drives the mall tab end to end in a Robolectric activity: a logged-in user with village 1 gets a
 * GoodsFragment switched into a BaseActivity, and the test waits for its web view before
 * inspecting what it loaded. The web view's client is checked to keep the mall page loaded and to
 * pass any other link to a new activity. The JavaScript bridge registered as jstojava is then
 * called directly, as page script would call it. Those calls cover the purchase-limit refusal, the
 * buy-now intent and the page's request to close the host.
 */
package com.draroren.yishenghuo.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.draroren.yishenghuo.AppTestSupport;
import com.draroren.yishenghuo.GlobalConstants;
import com.draroren.yishenghuo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The goods (mall) tab as MainActivity switches to it, and buy-now from its page. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTabJobTest {

	@Test
	public void mallPageOfTheVillageOpensBuyNowWithinThePurchaseLimit() throws Exception {
		AppTestSupport.login();
		// The expected mall URL carries village_id/1, which comes from this global together with
		// the stored token.
		GlobalConstants.villageId = "1";
		BaseActivity main = Robolectric.buildActivity(BaseActivity.class).setup().get();
		GoodsFragment goods = new GoodsFragment(main);
		main.switchFragment(goods);
		// The web view may not exist right after switchFragment returns, so it is polled for
		// rather than read at once.
		AppTestSupport.waitFor(() -> main.findViewById(R.id.goods_layout_web) != null);
		WebView web = (WebView) main.findViewById(R.id.goods_layout_web);
		assertEquals(goods.mallUrl(), shadowOf(web).getLastLoadedUrl());
		// A true result means the client handles the link itself: the mall page stays the last
		// loaded URL, and the link becomes the data of the next started activity.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://elsewhere.test/x"));
		assertEquals(goods.mallUrl(), shadowOf(web).getLastLoadedUrl());
		assertEquals("http://elsewhere.test/x", shadowOf(main).getNextStartedActivity().getDataString());
		assertEquals("http://shop.example/mall/index.php?s=/Jmobile/Goods/index/village_id/1/token/"
				+ GlobalConstants.token + "/user_id/1", goods.mallUrl());

		GoodsFragment.GoodsJsInterface page = (GoodsFragment.GoodsJsInterface) shadowOf(web).getJavascriptInterface("jstojava");
		// With "1" as the last argument the call only shows the limit toast and starts nothing.
		// With "0" it opens BuyGoodsActivity, passing the fourth argument, "20", as the
		// surplus_num extra.
		page.buyGoods("2", "限购鸡蛋30枚", "12.50", "50", "0", "1");
		assertEquals("亲，您购买的数量已达到限购数量了", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
		page.buyGoods("1", "东北大米5kg", "39.90", "20", "0", "0");
		Intent buy = shadowOf(main).getNextStartedActivity();
		assertEquals(BuyGoodsActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals("20", buy.getStringExtra("surplus_num"));

		// finishActivity shows a dialog instead of closing at once; the positive click and the
		// looper idle let the posted work run, leaving result code 1 and a finishing host.
		page.finishActivity("商城维护中");
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(main).getResultCode());
		assertEquals(true, main.isFinishing());
	}
}
