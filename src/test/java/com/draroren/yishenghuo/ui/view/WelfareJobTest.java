/*
 * Drives the welfare and related form screens against the backend stub. The path runs from the
 * offer list through receiving, my welfare, comment and complaint, then a refund request and a
 * notice detail. open points any intent at the screen's class, so an intent captured from one
 * screen can start the next. submit fills the form field and presses the button that these form
 * screens share. Server effects are checked in the stub's rows once a screen has finished or shown
 * its toast.
 */
package com.draroren.yishenghuo.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draroren.yishenghuo.AppTestSupport;
import com.draroren.yishenghuo.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Welfare: list, receive, my welfare, complaint and comment rules; refund request; notice detail. */
@RunWith(RobolectricTestRunner.class)
public class WelfareJobTest {

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		// Setting the class keeps the extras of a captured intent while the component now names
		// the screen being built.
		return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	private static void submit(Activity activity, String text) {
		((EditText) activity.findViewById(R.id.property_form_edit)).setText(text);
		activity.findViewById(R.id.property_form_btn).performClick();
	}

	@Test
	public void welfareIsReceivedOnceThenCommentedOnlyWhenDelivered() throws Exception {
		AppTestSupport.login();
		WelfareListActivity offers = open(WelfareListActivity.class, new Intent());
		ListView list = (ListView) offers.findViewById(R.id.property_list_view);
		// There are two offers, and tapping the first passes its goodsName to the receive screen.
		AppTestSupport.waitFor(() -> list.getCount() == 2);
		list.performItemClick(null, 0, 0);
		Intent receive = shadowOf(offers).getNextStartedActivity();
		assertEquals("大米一袋", receive.getStringExtra("goodsName"));

		GetWelfareActivity get = open(GetWelfareActivity.class, receive);
		// The first receive ends with "领取成功". A second receive with the same intent is refused
		// with a toast, and the goods' num reads "9" afterwards.
		get.findViewById(R.id.property_form_btn).performClick();
		AppTestSupport.waitFor(get::isFinishing);
		assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
		GetWelfareActivity again = open(GetWelfareActivity.class, receive);
		again.findViewById(R.id.property_form_btn).performClick();
		AppTestSupport.waitFor(() -> "您已领取过该福利".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("9", AppTestSupport.backend().find("welfare_goods", "id", "1").getString("num"));

		MineWelfareActivity mine = open(MineWelfareActivity.class, new Intent());
		ListView mineList = (ListView) mine.findViewById(R.id.property_list_view);
		AppTestSupport.waitFor(() -> mineList.getCount() == 1);
		// A received offer shows in my welfare as "状态：未派送".
		assertEquals("状态：未派送", ((TextView) mineList.getAdapter().getView(0, null, mineList)
				.findViewById(R.id.mine_welfare_item_status)).getText().toString());

		JSONObject partake = AppTestSupport.backend().find("welfare_partakes", "goods_id", "1");
		// The comment and complaint screens both find the partake by its "id" extra.
		Intent byId = new Intent().putExtra("id", partake.getString("id"));
		WelfareCommentActivity comment = open(WelfareCommentActivity.class, byId);
		// A single space counts as empty content and is refused.
		submit(comment, " ");
		assertEquals("评价内容不能为空", ShadowToast.getTextOfLatestToast());
		// Non-empty text is sent, and the answer refuses it because the welfare has not been
		// delivered.
		submit(comment, "很好");
		AppTestSupport.waitFor(() -> "福利还未派送完成，不能评价".equals(ShadowToast.getTextOfLatestToast()));
		WelfareTousuActivity complain = open(WelfareTousuActivity.class, byId);
		// A complaint on the same partake is accepted; its status becomes "4" and the screen
		// returns RESULT_OK.
		submit(complain, "还没送到");
		AppTestSupport.waitFor(complain::isFinishing);
		assertEquals("4", partake.getString("status"));
		assertEquals(Activity.RESULT_OK, shadowOf(complain).getResultCode());
	}

	@Test
	public void refundRequestIsStoredAndNoticeDetailIsShownAndRead() throws Exception {
		AppTestSupport.login();
		ApplyForRefundActivity refund = open(ApplyForRefundActivity.class, new Intent());
		// The text is stored as the content of a refund_applications row for user 1.
		submit(refund, "房屋已出售");
		AppTestSupport.waitFor(refund::isFinishing);
		assertEquals("房屋已出售", AppTestSupport.backend().find("refund_applications", "user_id", "1").getString("content"));

		// The notice is loaded by noticeId. Showing it fills the title and summary and records a
		// read in notice_reads.
		NoticeDetailActivity notice = open(NoticeDetailActivity.class, new Intent().putExtra("noticeId", "1"));
		TextView title = (TextView) notice.findViewById(R.id.n_a_detail_title);
		AppTestSupport.waitFor(() -> title.getText().length() > 0);
		assertEquals("停水通知", title.getText().toString());
		assertTrue(((TextView) notice.findViewById(R.id.n_a_detail_summary)).getText().toString().contains("管道检修"));
		assertEquals("1", AppTestSupport.backend().find("notice_reads", "user_id", "1").getString("notice_id"));
	}
}
