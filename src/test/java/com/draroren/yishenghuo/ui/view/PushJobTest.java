/*
 * Checks that opening a push notification leads to a screen chosen by the type field of the
 * notification's extra JSON. open broadcasts the opened-notification action to the app's own
 * package, then idles the main looper so the receiver runs. It returns the activity the app
 * started, or null when none was started.
 */
package com.draroren.yishenghuo.ui.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push notifications: an opened notification goes, by its type, to the screen the code names. */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

	private static Intent open(String extra) {
		// the push service's part: the broadcast for an opened notification
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
				.setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extra));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void openedNotificationsRouteByType() {
		// Type 8 opens the fee reminder with type "3" and passes content through unchanged.
		Intent fee = open("{\"type\":\"8\",\"content\":\"物业费将到期\"}");
		assertEquals(ReminderFeeActivity.class.getName(), fee.getComponent().getClassName());
		assertEquals("3", fee.getStringExtra("type"));
		assertEquals("物业费将到期", fee.getStringExtra("content"));

		// Type 3 puts the id at the end of an announcement URL, and types 3 and 4 both build https
		// URLs.
		Intent notice = open("{\"type\":\"3\",\"id\":\"12\"}");
		assertEquals(WebViewActivity.class.getName(), notice.getComponent().getClassName());
		assertTrue(notice.getStringExtra("url").endsWith("/announcement_id/12"));
		// the token in the announcement and notice addresses travels over TLS
		assertTrue(notice.getStringExtra("url").startsWith("https://"));
		assertTrue(open("{\"type\":\"4\",\"id\":\"5\"}").getStringExtra("url").startsWith("https://community.example/"));

		// Type 12 passes id as id, and type 250 passes order_number as id.
		Intent goods = open("{\"type\":\"12\",\"id\":\"7\",\"name\":\"x\"}");
		assertEquals(OrderGoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("7", goods.getStringExtra("id"));

		Intent order = open("{\"type\":\"250\",\"order_number\":\"SM001\"}");
		assertEquals(PropertySupermarketOrdersDetailActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("SM001", order.getStringExtra("id"));
		// An unknown type starts nothing.
		assertNull(open("{\"type\":\"99\",\"id\":\"1\"}"));
	}
}
