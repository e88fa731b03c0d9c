/*
 * Tests PropertySupermarketActivity, whose content fragment turns server categories into ViewPager
 * pages, each a PropertySupermarketItemFragment with a WebView. Setup logs in and waits for the
 * pager adapter, and page() reaches into the content fragment's itemFragments list. The tests then
 * call page methods directly, as the web content would. They cover URL handling, the category
 * grid, buy-now gating on owner authentication, the cart jump and the offline reload page.
 */
package com.draroren.yishenghuo.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.draroren.yishenghuo.AppTestSupport;
import com.draroren.yishenghuo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Supermarket home with its category pages, buying one good now and opening the cart from a page. */
@RunWith(RobolectricTestRunner.class)
public class SupermarketHomeJobTest {

	private PropertySupermarketActivity home;
	private ViewPager pager;

	@Before
	public void openSupermarket() throws Exception {
		AppTestSupport.login();
		home = Robolectric.buildActivity(PropertySupermarketActivity.class).setup().get();
		pager = home.findViewById(R.id.property_supermarket_layout_pager);
		AppTestSupport.waitFor(() -> pager.getAdapter() != null);
	}

	/**
	 * Indexes itemFragments of the fragment in R.id.content; a page's view is there only once the
	 * pager has created it.
	 */
	private PropertySupermarketItemFragment page(int index) {
		return (PropertySupermarketItemFragment) ((PropertySupermarketFragment) home.getSupportFragmentManager()
				.findFragmentById(R.id.content)).itemFragments.get(index);
	}

	@Test
	public void categoriesBecomePagesAndTheGridSelectsOne() throws Exception {
		// Two categories give two pages; the second is titled "饮品" (drinks).
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("饮品", pager.getAdapter().getPageTitle(1));
		WebView web = page(0).getView().findViewById(R.id.property_supermarket_layout_item_web);
		// Page 0 loads the list for type_id 1 with the login token appended.
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("/Jmobile/PropertyGood/lists/type_id/1/token/"));
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://elsewhere.test/x"));
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("/Jmobile/PropertyGood/lists/type_id/1/token/"));
		// A link to another host is taken over by the client (it returns true), leaves the WebView
		// on its list page and is opened as another activity with that URL as data.
		assertEquals("http://elsewhere.test/x", shadowOf(home).getNextStartedActivity().getDataString());
		home.findViewById(R.id.property_supermarket_layout_right).performClick();
		View grid = home.findViewById(R.id.property_supermarket_layout_grid_layout);
		assertEquals(View.VISIBLE, grid.getVisibility());
		GridView types = home.findViewById(R.id.property_supermarket_layout_grid);
		// The right button shows the category grid; picking position 1 switches the pager to that
		// page and hides the grid again.
		types.performItemClick(null, 1, 1);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(View.GONE, grid.getVisibility());
	}

	@Test
	public void titleBarOrdersButtonOpensTheOrderListOverTheCategoryPages() throws Exception {
		// Waits for page 1's view to exist before using the title bar button.
		AppTestSupport.waitFor(() -> page(1).getView() != null);
		home.findViewById(R.id.right_btn).performClick();
		Intent orders = shadowOf(home).getNextStartedActivity();
		assertEquals(PropertySupermarketOrdersActivity.class.getName(), orders.getComponent().getClassName());
	}

	@Test
	public void buyNowWaitsForOwnerAuthenticationThenChecksOutOneGood() throws Exception {
		PropertySupermarketItemFragment page = page(0);
		// put returns the same row object the backend holds, so changing auth_status here changes
		// what the next user-info request returns; with "0", buy now goes to owner authentication.
		org.json.JSONObject owner = AppTestSupport.backend().find("owner_auth", "user_id", "1").put("auth_status", "0");
		page.requestUserInfo(home);
		// requestUserInfo answers asynchronously, so the test waits until loadUserInfo reports the
		// new state.
		AppTestSupport.waitFor(() -> "0".equals(page.loadUserInfo(home).getOwnerAuthState()));
		page.buyPropertyGoods("2", "花生油5L", "79.50", "5");
		Intent auth = shadowOf(home).getNextStartedActivity();
		assertEquals(OwnerAauthenticationOneActivity.class.getName(), auth.getComponent().getClassName());
		// No second activity is started, so checkout is not opened alongside authentication.
		assertNull(shadowOf(home).getNextStartedActivity());

		owner.put("auth_status", "1");
		page.requestUserInfo(home);
		AppTestSupport.waitFor(() -> "1".equals(page.loadUserInfo(home).getOwnerAuthState()));
		page.buyPropertyGoods("2", "花生油5L", "79.50", "5");
		Intent buy = shadowOf(home).getNextStartedActivity();
		// With auth_status "1" the same call opens checkout with the good id in "id"; one unit of
		// good 2 totals ￥79.50.
		assertEquals("2", buy.getStringExtra("id"));
		BuyPropertyCommodityActivity checkout = Robolectric.buildActivity(BuyPropertyCommodityActivity.class, buy).setup().get();
		AppTestSupport.waitFor(() -> SupermarketCartJobTest.text(checkout, R.id.total).length() > 0);
		assertEquals("合计：￥79.50", SupermarketCartJobTest.text(checkout, R.id.total));

		page.jumpShopCart();
		Intent cart = shadowOf(home).getNextStartedActivity();
		assertEquals(ShoppingCarActivity.class.getName(), cart.getComponent().getClassName());
		// The cart is opened with from="info", the same extra SupermarketCartJobTest uses.
		assertEquals("info", cart.getStringExtra("from"));
	}

	@Test
	public void pageGoesOfflineToTheReloadPageAndClosesTheSupermarketWhenAsked() throws Exception {
		PropertySupermarketItemFragment page = page(0);
		ConnectivityManager network = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes loadPage fall back to the bundled reload.html asset instead
		// of the server list.
		shadowOf(network).setActiveNetworkInfo(null);
		page.loadPage();
		WebView web = page.getView().findViewById(R.id.property_supermarket_layout_item_web);
		assertEquals("file:///android_asset/reload.html", shadowOf(web).getLastLoadedUrl());
		page.finishActivity("订单已提交");
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTestSupport.waitFor(home::isFinishing);
		// finishActivity shows a dialog with the given message; confirming it finishes the
		// supermarket with result code 1.
		assertEquals(1, shadowOf(home).getResultCode());
		assertTrue(home.isFinishing());
	}
}
