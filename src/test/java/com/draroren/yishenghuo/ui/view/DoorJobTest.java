/*
 * Drives the door tab end to end: after a login it mounts DoorFragment in BaseActivity and waits
 * for the type grid to fill. It then follows each tap to the Intent it starts and replays that
 * Intent to build the next screen. The orders button, a local type and a remote type each start a
 * different activity. The two web pages are then built from the captured Intents so their buy and
 * pay methods can be called directly, as page script would. Each check reads
 * getNextStartedActivity in click order, so adding or reordering clicks changes which Intent each
 * assertion sees.
 */
package com.draroren.yishenghuo.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.draroren.yishenghuo.AppTestSupport;
import com.draroren.yishenghuo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The door tab (type grid, my orders), a type's services page, a remote type's page; the page buys. */
@RunWith(RobolectricTestRunner.class)
public class DoorJobTest {

	@Test
	public void doorTabListsTypesAndOpensOrdersAndServicePages() throws Exception {
		AppTestSupport.login();
		BaseActivity main = Robolectric.buildActivity(BaseActivity.class).setup().get();
		main.switchFragment(new DoorFragment(main));
		// Commits the fragment switch at once so the grid view exists before findViewById looks
		// for it.
		main.getSupportFragmentManager().executePendingTransactions();
		GridView grid = (GridView) main.findViewById(R.id.door_layout_grid);
		// The grid fills asynchronously; three entries are expected, and positions 0 and 2 are
		// tapped below.
		AppTestSupport.waitFor(() -> grid.getAdapter().getCount() == 3);
		assertEquals("上门", ((TextView) main.findViewById(R.id.title_txt)).getText().toString());

		main.findViewById(R.id.right_btn).performClick();
		Intent orders = shadowOf(main).getNextStartedActivity();
		assertEquals(OrderListActivity.class.getName(), orders.getComponent().getClassName());
		assertEquals("1", orders.getStringExtra("is_door"));

		// Position 0 is a local type with type_id 1, so it opens the in-app services page rather
		// than the remote one.
		grid.performItemClick(null, 0, 0);
		Intent services = shadowOf(main).getNextStartedActivity();
		assertEquals(WebInfoActivity.class.getName(), services.getComponent().getClassName());
		assertTrue(services.getStringExtra("url").contains("/Jmobile/VisitService/lists/city_id/"));
		assertTrue(services.getStringExtra("url").endsWith("/type_id/1"));
		// the token travels over TLS and stays out of the log
		assertTrue(services.getStringExtra("url").startsWith("https://api.example/"));
		// Every captured log message is compared with the whole URL, so any log line that echoes
		// the URL fails the test.
		assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains(services.getStringExtra("url"))));
		// Position 2 carries type_id 3 and is marked remote, so it goes to UltramanWebViewActivity
		// with a client_id suffix and isRemote set to 1.
		grid.performItemClick(null, 2, 2);
		Intent remote = shadowOf(main).getNextStartedActivity();
		assertEquals(UltramanWebViewActivity.class.getName(), remote.getComponent().getClassName());
		assertTrue(remote.getStringExtra("url").endsWith("/type_id/3/client_id/1"));
		assertEquals("1", remote.getStringExtra("isRemote"));

		// Building from the captured Intent hands the page the same url extra the grid produced,
		// which the web view must load.
		WebInfoActivity page = Robolectric.buildActivity(WebInfoActivity.class, services).setup().get();
		WebView web = (WebView) page.findViewById(R.id.web_view);
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("/type_id/1"));
		page.findViewById(R.id.right_btn).performClick();
		Intent call = shadowOf(page).getNextStartedActivity();
		assertEquals(WaitingCallActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("1", call.getStringExtra("pushTypeId"));
		WebInfoFragment fragment = (WebInfoFragment) page.getSupportFragmentManager().findFragmentById(R.id.content);
		// Called as the web page would call it; the last argument is the price, which must reach
		// BuyDoorActivity unchanged.
		fragment.buyVisitGoods("11", "日常保洁2小时", "60");
		Intent buy = shadowOf(page).getNextStartedActivity();
		assertEquals(BuyDoorActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals("60", buy.getStringExtra("price"));

		UltramanWebViewActivity remotePage = Robolectric.buildActivity(UltramanWebViewActivity.class, remote).setup().get();
		assertTrue(shadowOf((WebView) remotePage.findViewById(R.id.web_view)).getLastLoadedUrl().contains("/Ultraman/index/"));
		((UltramanWebViewFragment) remotePage.getSupportFragmentManager().findFragmentById(R.id.content))
				.jouhupay("汽车救援", "13800000000", "80", "4", "U1001", "0");
		Intent pay = shadowOf(remotePage).getNextStartedActivity();
		assertEquals(BuyUltramanActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("U1001", pay.getStringExtra("order_num"));
	}
}
