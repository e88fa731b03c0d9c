/*
 * Checks the payment hub's tiles, the bulletin's two tabs and the YiTianHui page through
 * Robolectric. WebJobTest.next reads the intent each click starts, and WebJobTest.loaded reads the
 * page a web screen loads. Each test logs in first, because the screens read the logged-in account
 * when they are built.
 */
package com.draroren.yishenghuo.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.draroren.yishenghuo.AppTestSupport;
import com.draroren.yishenghuo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Payment hub, owners' bulletin with notice detail, 易天惠 page. */
@RunWith(RobolectricTestRunner.class)
public class PaymentHubJobTest {

	@Test
	public void tilesOpenTheFeePagesOrSayNotYet() throws Exception {
		AppTestSupport.login();
		PaymentActivity hub = Robolectric.buildActivity(PaymentActivity.class).setup().get();
		// The heat tile only shows a toast. The property-fee tile opens a web page with its own
		// title, and the hydropower tile opens its own screen.
		hub.findViewById(R.id.payment_layout_heat_layout).performClick();
		assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
		hub.findViewById(R.id.payment_layout_property_expenses_layout).performClick();
		assertEquals("物业费缴费", WebJobTest.next(hub, WebViewActivity.class).getStringExtra("title"));
		hub.findViewById(R.id.hydropower_cost_layout).performClick();
		WebJobTest.next(hub, HydropowerCostDetailActivity.class);
		// current_time shows up in user_info only after some delay, so the test waits before
		// asserting it.
		AppTestSupport.waitFor(() -> hub.getSharedPreferences("user_info", 0).contains("current_time"));
		assertTrue(hub.getSharedPreferences("user_info", 0).contains("current_time"));
	}

	@Test
	public void bulletinListsNoticesAndAnnouncementsAndOpensThem() throws Exception {
		AppTestSupport.login();
		OwnersOfSmallSpeakersActivity speakers = Robolectric.buildActivity(OwnersOfSmallSpeakersActivity.class).setup().get();
		ListView list = (ListView) speakers.findViewById(R.id.property_list_view);
		// The first tab lists two entries, and clicking position 1 opens a notice detail with
		// noticeId 1. The second tab lists one entry, which opens a web page for announcement 1.
		AppTestSupport.waitFor(() -> list.getCount() == 2);
		list.performItemClick(null, 1, 1);
		assertEquals("1", WebJobTest.next(speakers, NoticeDetailActivity.class).getStringExtra("noticeId"));
		speakers.findViewById(R.id.property_list_tab_two).performClick();
		AppTestSupport.waitFor(() -> list.getCount() == 1);
		list.performItemClick(null, 0, 0);
		assertTrue(WebJobTest.next(speakers, WebViewActivity.class).getStringExtra("url").endsWith("announcement_id/1"));

		YiTianHuiActivity yiTianHui = Robolectric.buildActivity(YiTianHuiActivity.class).setup().get();
		// The page loads a URL carrying user id 1, the logged-in test account's id.
		assertTrue(WebJobTest.loaded(yiTianHui).contains("YiTianHui/index/user_id/1"));
	}
}
