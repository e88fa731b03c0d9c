/*
 * Exercises the web screens through Robolectric's WebView shadow. The tests check the URL each
 * screen loads, the right button, the JavaScript bridge object and its dialogs, link handling, and
 * reloads after login or resume. The before-method sets the static city id and token that service
 * pages add to their URL. open builds a screen from title, URL and flag extras. loaded, bridge and
 * next read back the last loaded URL, the object registered as "jstojava" and the next started
 * screen. click presses a dialog button and then runs main-thread work, so whatever the button
 * posts has happened before the assertions.
 */
package com.draroren.yishenghuo.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.draroren.yishenghuo.AppTestSupport;
import com.draroren.yishenghuo.GlobalConstants;
import com.draroren.yishenghuo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Web screens (URL, offline page, right buttons, login reload), property fee page and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class WebJobTest {

	private static final String BENEFIT = "http://service.example/app/index.php?s=/Jmobile/GrabBenefit/underWayLists";

	/**
	 * Static values read when page URLs are built, set before each test so every test sees the
	 * same city and token.
	 */
	@Before
	public void village() {
		GlobalConstants.cityId = "64";
		GlobalConstants.token = "village-token-1";
	}

	static <T extends Activity> T open(Class<T> type, String title, String url, String flag) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("title", title)
				.putExtra("url", url).putExtra("flag", flag);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static String loaded(Activity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl();
	}

	/**
	 * The registered object is the screen's fragment itself, which is why tests cast it to the
	 * fragment class.
	 */
	static Object bridge(Activity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.web_view)).getJavascriptInterface("jstojava");
	}

	static Intent next(Activity activity, Class<?> expected) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static void click(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void pageUrlCarriesUserAndVillageAndRightButtonsAct() throws Exception {
		AppTestSupport.login();
		WebViewActivity benefit = open(WebViewActivity.class, "抢福利", BENEFIT, "我的福利");
		// A page on the service host gets user, city and token added as path segments: user 1,
		// city 64 and the token set before the test.
		assertEquals(BENEFIT + "/user_id/1/city_id/64/token/village-token-1", loaded(benefit));
		Button right = (Button) benefit.findViewById(R.id.right_btn);
		// The flag text becomes the right button's label. For "我的福利", pressing the button opens my
		// welfare and closes the page.
		assertEquals("我的福利", right.getText().toString());
		right.performClick();
		next(benefit, MineWelfareActivity.class);
		assertTrue(benefit.isFinishing());

		// An address on another host is loaded unchanged, and the "share" flag turns the right
		// button into a share chooser.
		WebViewActivity ad = open(WebViewActivity.class, "Jump", "http://community.example/ad/1", "share");
		assertEquals("http://community.example/ad/1", loaded(ad));
		ad.findViewById(R.id.right_btn).performClick();
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(ad).getNextStartedActivity().getAction());
		// a shared address names the sharer, not the session token
		for (Activity shared : new Activity[] { open(WebViewActivity.class, "活动", BENEFIT, "share"), open(WebInfoActivity.class, "活动", BENEFIT, "share") }) {
			shared.findViewById(R.id.right_btn).performClick();
			// The chooser carries the send intent inside EXTRA_INTENT, and its text ends with the
			// shared address.
			Intent send = shadowOf(shared).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
			assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(BENEFIT + "/baidulbs_id/1/city_id/64/is_share/1"));
		}

		WebViewFragment fragment = (WebViewFragment) ad.getSupportFragmentManager().findFragmentById(R.id.content);
		// A result with request code 2014 and RESULT_OK reloads the page with the user id added,
		// even on a host whose first load had none.
		fragment.onActivityResult(2014, Activity.RESULT_OK, null);
		assertEquals("http://community.example/ad/1/user_id/1", loaded(ad));

		assertEquals("http://www.elh95533.com/", loaded(open(WebInfoActivity.class, "e路惠", "http://www.elh95533.com/", "")));
		// With no active network reported, a web info page loads the bundled reload page instead
		// of its URL; this stays so for the rest of the test.
		shadowOf((ConnectivityManager) ad.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		WebInfoActivity offline = open(WebInfoActivity.class, "e路惠", "http://www.elh95533.com/", "");
		assertEquals("file:///android_asset/reload.html", loaded(offline));
	}

	@Test
	public void propertyFeePagePaysThroughAlipayAndItsDialogsLeadOn() throws Exception {
		AppTestSupport.login();
		WebViewActivity page = open(WebViewActivity.class, "物业费缴费",
				"https://property.example/portal/index.php?s=/Jmobile/PropertyFee/index", null);
		assertTrue(loaded(page).startsWith("https://property.example/"));
		// The fee page's bridge is its WebViewFragment, so the page's JavaScript calls can be made
		// directly.
		WebViewFragment fee = (WebViewFragment) bridge(page);
		// No payment result is prepared, so paying the fee ends with "支付失败".
		fee.buyPropertyFee("P1", "324.00", "1");
		AppTestSupport.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		fee.showConfirmProperty("您有未缴的物业费");
		// The negative button of the property confirm dialog opens the refund request screen and
		// closes the page.
		click(DialogInterface.BUTTON_NEGATIVE);
		next(page, ApplyForRefundActivity.class);
		assertTrue(page.isFinishing());

		// On a web info page, the positive button of the same dialog opens the fee history list in
		// a new web info screen.
		WebInfoActivity info = open(WebInfoActivity.class, "详情", "http://service.example/app/index.php?s=/Jmobile/X/y", null);
		((WebInfoFragment) bridge(info)).showConfirmProperty("缴费成功");
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(next(info, WebInfoActivity.class).getStringExtra("url").endsWith("PropertyFeeHistory/lists"));

		// showPayDialog belongs to BaseFragment, so any hosting fragment can offer it; its
		// positive button opens the fee payment page.
		BaseFragment any = (BaseFragment) info.getSupportFragmentManager().findFragmentById(R.id.content);
		any.showPayDialog(info, "您的小区需缴纳物业费后开通门禁");
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(next(info, WebViewActivity.class).getStringExtra("url").endsWith("PropertyFee/index"));
	}

	@Test
	public void linksToOtherSitesOpenOutsideTheBridgedPagesAndAResumeKeepsThePage() {
		// Four kinds of web screen follow one rule: an address on another host is overridden and
		// handed to an outside activity as its data.
		ActivityController<UltramanWebViewActivity> remote = Robolectric.buildActivity(UltramanWebViewActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), UltramanWebViewActivity.class).putExtra("url", "http://api.example/u")).setup();
		for (Activity page : new Activity[] { remote.get(), open(WebViewActivity.class, "详情", "http://community.example/p", null),
				open(OpenDoorWebActivity.class, "开门", "http://backend.example/o", null), open(WebInfoActivity.class, "详情", "http://service.example/i", null) }) {
			WebView web = (WebView) page.findViewById(R.id.web_view);
			WebViewClient client = shadowOf(web).getWebViewClient();
			assertTrue(client.shouldOverrideUrlLoading(web, "http://elsewhere.test/x"));
			assertEquals("http://elsewhere.test/x", shadowOf(page).getNextStartedActivity().getDataString());
			// The service host address may be loaded by the client or left to the WebView; either
			// way it must end up as the last loaded URL.
			if (!client.shouldOverrideUrlLoading(web, "http://service.example/next")) {
				web.loadUrl("http://service.example/next");
			}
			assertEquals("http://service.example/next", loaded(page));
		}
		// Pausing and resuming must leave the page where it was, not load the first URL again.
		remote.pause().resume();
		assertEquals("http://service.example/next", loaded(remote.get()));
	}

	@Test
	public void doorOpenPageLoadsAsIsAndItsBridgeConfirmsOrOpensPages() {
		OpenDoorWebActivity door = open(OpenDoorWebActivity.class, "关于我们",
				"http://backend.example/app/index.php?s=/Jmobile/OpenDoor/index", null);
		// The door page loads its URL without added segments, and no login happens in this test.
		assertEquals("http://backend.example/app/index.php?s=/Jmobile/OpenDoor/index", loaded(door));
		OpenDoorWebFragment page = (OpenDoorWebFragment) bridge(door);
		// toActivity opens a web info screen with the title given, and toConfirm closes the page.
		page.toActivity("http://community.example/a", "活动");
		assertEquals("活动", next(door, WebInfoActivity.class).getStringExtra("title"));
		page.toConfirm();
		assertTrue(door.isFinishing());
	}

	@Test
	public void doorPageReloadsWithTheUserAfterLogin() throws Exception {
		String door = "http://backend.example/app/index.php?s=/Jmobile/OpenDoor/index";
		// The backend is set up, but no one is logged in when the page opens.
		AppTestSupport.backend();
		org.robolectric.android.controller.ActivityController<OpenDoorWebActivity> page = Robolectric.buildActivity(
				OpenDoorWebActivity.class, new Intent(RuntimeEnvironment.getApplication(), OpenDoorWebActivity.class).putExtra("url", door)).setup();
		((OpenDoorWebFragment) bridge(page.get())).toLogin();
		Intent login = next(page.get(), LoginActivity.class);
		// The page is stopped while the login screen is in front. Login happens and the result is
		// delivered before restart and resume, as when the user comes back.
		page.pause().stop();
		AppTestSupport.login();
		shadowOf(page.get()).receiveResult(login, Activity.RESULT_OK, new Intent());
		page.restart().resume();
		// After the login, the page loads again with the user's id added as client_id.
		assertEquals(door + "/client_id/1", loaded(page.get()));
	}
}
