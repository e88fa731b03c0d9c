/*
 * Calls the JavaScript bridge methods of the three web screens directly, as a loaded page would,
 * and checks which screen each call starts and with which extras. WebJobTest.open builds a screen
 * from a title, URL and flag, and bridge returns its page fragment. WebJobTest.next takes the next
 * started intent and checks its target class, so each call is matched in order against exactly one
 * started screen. Tests that call AppTestSupport.login run as a signed-in user; the third test
 * runs its first calls without it to reach the login gate.
 */
package com.draroren.yishenghuo.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import com.draroren.yishenghuo.AppTestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The jstojava bridge, called as a page would, on the three page screens. */
@RunWith(RobolectricTestRunner.class)
public class BridgeJobTest {

	@Test
	public void webViewBridgeOpensTheScreensThePageAsksFor() throws Exception {
		AppTestSupport.login();
		WebViewActivity activity = WebJobTest.open(WebViewActivity.class, "详情", "http://community.example/p", null);
		WebViewFragment page = (WebViewFragment) WebJobTest.bridge(activity);
		// Each bridge call is followed at once by next, which consumes the started intent, so an
		// extra start would surface at the following check.
		page.toActivity("http://community.example/q", "福利", "flag1");
		assertEquals("flag1", WebJobTest.next(activity, WebInfoActivity.class).getStringExtra("flag"));
		page.toJumpActivity("http://community.example/r");
		assertEquals("Jump", WebJobTest.next(activity, WebViewActivity.class).getStringExtra("title"));
		page.writeShippingInfo("大米", "50", "7");
		assertEquals("1", WebJobTest.next(activity, WelfareAddressListActivty.class).getStringExtra("is_change"));
		page.writeActivityComplain("7");
		assertEquals("7", WebJobTest.next(activity, WelfareTousuActivity.class).getStringExtra("id"));
		page.receiveAward("50", "大米", "1");
		assertEquals("1", WebJobTest.next(activity, GetWelfareActivity.class).getStringExtra("goodsID"));
		page.buyVisitGoods("3", "保洁", "60");
		assertEquals("60", WebJobTest.next(activity, BuyDoorActivity.class).getStringExtra("price"));
		// With "0" in the fifth argument the purchase is refused with the limit toast and nothing
		// starts; with "2" the same goods open BuyGoodsActivity carrying purchase_num "2".
		page.buyGoods("5", "米", "30", "9", "0", "1");
		assertEquals("亲，您购买的数量已达到限购数量了", ShadowToast.getTextOfLatestToast());
		page.buyGoods("5", "米", "30", "9", "2", "1");
		assertEquals("2", WebJobTest.next(activity, BuyGoodsActivity.class).getStringExtra("purchase_num"));
		page.jouhupay("救援", "138", "80", "4", "U1", "0");
		assertEquals("U1", WebJobTest.next(activity, BuyUltramanActivity.class).getStringExtra("order_num"));
		page.buyPropertyGoods("2", "油", "80", "5");
		assertEquals("2", WebJobTest.next(activity, BuyPropertyCommodityActivity.class).getStringExtra("id"));
		page.showPosition("幸福家园", "43.8868", "125.3245");
		assertEquals(43.8868, WebJobTest.next(activity, PositionMapviewActivity.class).getDoubleExtra("lat", 0), 1e-6);
		page.fetchcoupon("9", "10", "5", "2", "优惠券");
		assertTrue(WebJobTest.next(activity, WebInfoActivity.class).getStringExtra("url").endsWith("coupon_id/9"));
		page.jumpShopCart();
		WebJobTest.next(activity, ShoppingCarActivity.class);
		page.toCall("");
		assertEquals("亲！没有号码", ShadowToast.getTextOfLatestToast());
		page.toLogin();
		ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
		// A request started from a support fragment carries the fragment's index in the upper 16
		// bits, so only the low 16 bits are compared with 2014.
		assertEquals(2014, login.requestCode & 0xffff);
		// the page's init call waits its second on the looper, not by blocking the main thread
		page.javascriptCallFinished();
		// Idling runs only tasks already due, so the page still shows its first URL; the
		// one-second advance below is what lets the delayed init script load.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(WebJobTest.loaded(activity).startsWith("http://community.example/p"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("javascript:Jp_pageInit()", WebJobTest.loaded(activity));
	}

	@Test
	public void unverifiedOwnerBuyingAPropertyGoodGetsOnlyTheVerificationScreen() throws Exception {
		AppTestSupport.login();
		// requestUserInfo reads the owner record while it is unverified, and the record is then
		// set to verified; the purchase must still be gated by the copy the page loaded, not by a
		// fresh query.
		JSONObject owner = AppTestSupport.backend().find("owner_auth", "user_id", "1").put("auth_status", "0");
		WebViewActivity web = WebJobTest.open(WebViewActivity.class, "详情", "http://community.example/p", null);
		WebInfoActivity info = WebJobTest.open(WebInfoActivity.class, "详情", "http://service.example/p", null);
		WebViewFragment page = (WebViewFragment) WebJobTest.bridge(web);
		page.requestUserInfo(web);
		// requestUserInfo answers asynchronously, so the test polls until the page's loaded user
		// info reports auth status "0".
		AppTestSupport.waitFor(() -> "0".equals(page.loadUserInfo(web).getAuthStatus()));
		owner.put("auth_status", "1");
		page.buyPropertyGoods("2", "油", "80", "5");
		WebJobTest.next(web, OwnerAauthenticationOneActivity.class);
		// Null here proves the verification screen was the only start; the purchase screen was not
		// also opened.
		assertNull(shadowOf(web).getNextStartedActivity());
		((WebInfoFragment) WebJobTest.bridge(info)).buyPropertyGoods("2", "油", "80", "5");
		WebJobTest.next(info, OwnerAauthenticationOneActivity.class);
		assertNull(shadowOf(info).getNextStartedActivity());
	}

	@Test
	public void infoAndRemoteServiceBridgesGateOnLoginAndOpenTheirTargets() throws Exception {
		// No login yet: both a bridge purchase and the title bar's right button must send the user
		// to LoginActivity.
		WebInfoActivity info = WebJobTest.open(WebInfoActivity.class, "上门服务", "http://api.example/s", "call");
		WebInfoFragment page = (WebInfoFragment) WebJobTest.bridge(info);
		page.buyVisitGoods("3", "保洁", "60");
		WebJobTest.next(info, LoginActivity.class);
		info.findViewById(com.draroren.yishenghuo.R.id.right_btn).performClick();
		WebJobTest.next(info, LoginActivity.class);

		AppTestSupport.login();
		UltramanWebViewActivity remote = WebJobTest.open(UltramanWebViewActivity.class, "上门服务", "http://api.example/Information/index", "call");
		UltramanWebViewFragment ultraman = (UltramanWebViewFragment) WebJobTest.bridge(remote);
		ultraman.toVideo("http://video.example/1");
		assertEquals("http://video.example/1", WebJobTest.next(remote, VideoWebView.class).getStringExtra("url"));
		ultraman.toActivity("http://api.example/t", "服务");
		WebJobTest.next(remote, WebInfoActivity.class);
		// toActivity on this bridge starts exactly one WebInfoActivity and nothing after it.
		assertNull(shadowOf(remote).getNextStartedActivity());
	}

	@Test
	public void infoPageClosesWithResultReloadsAndPaysItsFee() throws Exception {
		AppTestSupport.login();
		WebInfoActivity info = WebJobTest.open(WebInfoActivity.class, "详情", "http://service.example/p", null);
		WebInfoFragment page = (WebInfoFragment) WebJobTest.bridge(info);
		// The repeat write passes the address id through as addr_id and marks is_change "2", where
		// the first write in the other test gave "1".
		page.writeShippingInfoAgain("大米", "50", "7", "2");
		Intent again = WebJobTest.next(info, WelfareAddressListActivty.class);
		assertEquals("2", again.getStringExtra("addr_id"));
		assertEquals("2", again.getStringExtra("is_change"));
		page.toActivityForResult("http://service.example/q", "下一页");
		assertEquals(1, shadowOf(info).getNextStartedActivityForResult().requestCode & 0xffff);
		((android.webkit.WebView) info.findViewById(com.draroren.yishenghuo.R.id.web_view)).loadUrl("about:blank");
		page.javascriptCallFinished();
		// The reload goes to the screen's URL with /user_id/1 appended for the logged-in user.
		AppTestSupport.waitFor(() -> WebJobTest.loaded(info).startsWith("http://service.example/p/user_id/1"));
		assertTrue(WebJobTest.loaded(info).startsWith("http://service.example/p/user_id/1"));
		page.buyPropertyFee("P2", 10.5, "1");
		// The fee payment is expected to end with the 支付失败 toast before the screen is closed.
		AppTestSupport.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		page.finishActivity("已提交");
		// finishActivity shows a dialog, and only its positive button sets result code 1 and
		// finishes the screen.
		WebJobTest.click(android.content.DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, shadowOf(info).getResultCode());
		assertTrue(info.isFinishing());
	}
}
