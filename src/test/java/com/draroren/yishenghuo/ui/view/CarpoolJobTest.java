/*
 * Runs the carpool screens end to end against the BackendStub tables: lists, detail, join,
 * comment, member list, cancel and create. Every screen is built with Robolectric and loads its
 * data over the backend asynchronously. The tests therefore poll with AppTestSupport.waitFor, then
 * read the rows the screens wrote through find, findAll and table. The list helper waits for an
 * exact adapter count, and open clicks a row and returns the intent it started. Detail screens are
 * then built from that intent, following the path a user takes.
 */
package com.draroren.yishenghuo.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendStub;

import com.draroren.yishenghuo.AppTestSupport;
import com.draroren.yishenghuo.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Carpools (E2-E7): the public list and detail, join and comment, my released and joined carpools, who joined. */
@RunWith(RobolectricTestRunner.class)
public class CarpoolJobTest {

	/**
	 * Waits until the adapter exists and holds exactly rows entries, then asserts it so that a
	 * timeout fails with both counts shown; rows counts every adapter entry, which is why the
	 * lists below pass their data rows plus 2.
	 */
	private static ListView list(Activity activity, int id, int rows) throws Exception {
		ListView list = (ListView) activity.findViewById(id);
		AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		assertEquals(rows, list.getAdapter().getCount());
		return list;
	}

	private static Intent open(Activity activity, ListView list, int row) {
		// The child view, position and id all use row; the screen's item listener starts the next
		// screen, read back from the shadow's queue of started intents.
		list.performItemClick(list.getChildAt(row), row, row);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void joinAndCommentOnAPublicCarpool() throws Exception {
		BackendStub backend = AppTestSupport.backend();
		AppTestSupport.login();
		Activity mine = Robolectric.buildActivity(MineCarpoolingListActivity.class).setup().get();
		// With user 1 logged in, the first tab shows one carpool, and its row opens
		// CarpoolingDetailActivity.
		Intent detail = open(mine, list(mine, R.id.mine_carpooling_list, 1), 0);
		assertEquals(CarpoolingDetailActivity.class.getName(), detail.getComponent().getClassName());

		Activity screen = Robolectric.buildActivity(CarpoolingDetailActivity.class, detail).setup().get();
		TextView destination = (TextView) screen.findViewById(R.id.carpooling_detail_destination);
		// The destination label starts with only its prefix; more than 4 characters means the
		// detail has loaded.
		AppTestSupport.waitFor(() -> destination.getText().length() > 4);
		assertEquals("目的地：长春站", destination.getText().toString());
		screen.findViewById(R.id.carpooling_detail_btn_join).performClick();
		AppTestSupport.waitFor(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
		// The join is written to carpool_joins for carpool 1 and user 1, and the timeline gains a
		// 报名 entry naming 张三 at the top.
		assertEquals("1", backend.find("carpool_joins", "car_share_id", "1").getString("user_id"));
		ListView timeline = (ListView) screen.findViewById(R.id.carpooling_detail_timeline);
		AppTestSupport.waitFor(() -> timeline.getAdapter().getCount() == 2);
		assertEquals("报名  张三", ((TextView) timeline.getAdapter().getView(0, null, timeline)
				.findViewById(R.id.time_line_status)).getText().toString());
		// A second join must be refused with 您已报名 instead of writing another row.
		screen.findViewById(R.id.carpooling_detail_btn_join).performClick();
		AppTestSupport.waitFor(() -> "您已报名".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("您已报名", ShadowToast.getTextOfLatestToast());

		((EditText) screen.findViewById(R.id.carpooling_detail_comment_edit)).setText("算我一个");
		screen.findViewById(R.id.carpooling_detail_btn_comment).performClick();
		// One comment already existed, so two rows means 算我一个 was stored; the comment list then
		// expects 2 + 2 adapter entries.
		AppTestSupport.waitFor(() -> backend.findAll("carpool_comments", "car_share_id", "1").size() == 2);
		screen.findViewById(R.id.carpooling_detail_btn_comments).performClick();
		Intent comments = shadowOf(screen).getNextStartedActivity();
		assertEquals("1", comments.getStringExtra("id"));
		Activity commentList = Robolectric.buildActivity(CommentListActivity.class, comments).setup().get();
		list(commentList, R.id.comment_list_xl, 2 + 2);
	}

	@Test
	public void myCarpoolsShowWhoJoinedAndCancel() throws Exception {
		BackendStub backend = AppTestSupport.backend();
		AppTestSupport.login();
		// Carpool 7 is released by user 1 and open (status "1"); the test keeps this JSONObject to
		// check later how the cancel changed it.
		JSONObject mine = new JSONObject().put("id", "7").put("user_id", "1").put("start_place", "南湖花园")
				.put("destination", "机场").put("start_time", "2027-02-01 06:00").put("images", new JSONArray())
				.put("status", "1");
		backend.table("carpools").put(mine);
		// carpool_joins is emptied row by row so that the single join added next is the only one,
		// and the joined tab lists exactly one carpool.
		while (backend.table("carpool_joins").length() > 0) {
			backend.table("carpool_joins").remove(0);
		}
		backend.table("carpool_joins").put(new JSONObject().put("car_share_id", "7").put("user_id", "1"));
		Activity screen = Robolectric.buildActivity(MineCarpoolingListActivity.class).setup().get();
		screen.findViewById(R.id.mine_carpooling_tab_join).performClick();
		Intent joined = open(screen, list(screen, R.id.mine_carpooling_list, 1), 0);
		assertEquals(MineCarpoolingJoinDetailActivity.class.getName(), joined.getComponent().getClassName());
		Activity joinDetail = Robolectric.buildActivity(MineCarpoolingJoinDetailActivity.class, joined).setup().get();
		joinDetail.findViewById(R.id.carpooling_detail_btn_cancel).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Confirming the cancel removes the join for carpool 7 and finishes the detail screen.
		AppTestSupport.waitFor(joinDetail::isFinishing);
		assertEquals(0, backend.findAll("carpool_joins", "car_share_id", "7").size());

		// A join is put back so that the release detail's member list has one joiner, shown as 1 +
		// 2 entries.
		backend.table("carpool_joins").put(new JSONObject().put("car_share_id", "7").put("user_id", "1"));
		screen.findViewById(R.id.mine_carpooling_tab_release).performClick();
		Intent released = open(screen, list(screen, R.id.mine_carpooling_list, 1), 0);
		Activity releaseDetail = Robolectric.buildActivity(MineCarpoolingReleaseDetailActivity.class, released).setup().get();
		releaseDetail.findViewById(R.id.carpooling_detail_btn_members).performClick();
		Activity members = Robolectric.buildActivity(JoinCarpoolingActivity.class,
				shadowOf(releaseDetail).getNextStartedActivity()).setup().get();
		ListView rows = list(members, R.id.join_carpooling_layout_xv, 1 + 2);
		assertNotNull(rows);
		releaseDetail.findViewById(R.id.carpooling_detail_btn_cancel).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppTestSupport.waitFor(releaseDetail::isFinishing);
		// The cancel is checked on the very object inserted above, so the backend must change that
		// record in place, setting status to "0".
		assertEquals("0", mine.getString("status"));
	}

	@Test
	public void aFailedRefreshOfWhoJoinedOrOfTheCommentsStopsItsSpinner() throws Exception {
		BackendStub backend = AppTestSupport.backend();
		AppTestSupport.login();
		// Carpool 98 gets one join and one comment, so each screen first shows 1 + 2 entries
		// before its refresh is made to fail.
		backend.table("carpool_joins").put(new JSONObject().put("car_share_id", "98").put("user_id", "1"));
		backend.table("carpool_comments").put(new JSONObject().put("id", "98").put("car_share_id", "98")
				.put("user_real_name", "王五").put("comment", "几点走").put("create_time", "2026-12-02 09:00"));
		for (Class<? extends Activity> screen : java.util.Arrays.asList(JoinCarpoolingActivity.class, CommentListActivity.class)) {
			Activity activity = Robolectric.buildActivity(screen, new Intent().putExtra("id", "98")).setup().get();
			int id = screen == CommentListActivity.class ? R.id.comment_list_xl : R.id.join_carpooling_layout_xv;
			// For both screens, the value ProfileTestSupport.refreshFails returns for the list
			// must be GONE.
			assertEquals(android.view.View.GONE, ProfileTestSupport.refreshFails(list(activity, id, 1 + 2)));
		}
	}

	@Test
	public void aListReplyShowsOnlyInTheTabThatAskedForIt() throws Exception {
		BackendStub backend = AppTestSupport.backend();
		AppTestSupport.login();
		org.robolectric.android.controller.ActivityController<MineCarpoolingListActivity> screen =
				Robolectric.buildActivity(MineCarpoolingListActivity.class);
		// Holding the backend's monitor keeps the server from answering during setup, so the
		// square's list request goes out but its reply comes only after the block ends.
		synchronized (backend) {
			screen.setup(); // the square (李四's carpool) asks; the server answers once the screen is up
		}
		// Polls up to 500 times, 10 ms apart, until the main looper has work queued, which is the
		// square's reply being posted.
		for (int i = 0; i < 500 && shadowOf(android.os.Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(10);
		}
		ListView list = (ListView) screen.get().findViewById(R.id.mine_carpooling_list);
		synchronized (backend) {
			// 我发布的 asks (its reply held at the server) before the square's reply is shown
			screen.get().findViewById(R.id.mine_carpooling_tab_release).performClick();
			shadowOf(android.os.Looper.getMainLooper()).idle();
			assertEquals(0, list.getAdapter().getCount());
		}
		// Once the lock is released the held request is answered, and waiting for the backend to
		// go idle keeps that reply from running into the next test.
		backend.awaitIdle();
	}

	@Test
	public void aNewCarpoolNeedsPlacesAFutureTimeAndARealName() throws Exception {
		BackendStub backend = AppTestSupport.backend();
		AppTestSupport.login();
		Activity mine = Robolectric.buildActivity(MineCarpoolingListActivity.class).setup().get();
		// The title bar's right button opens CreateCarpoolingActivity.
		mine.findViewById(R.id.right_btn).performClick();
		Intent intent = shadowOf(mine).getNextStartedActivity();
		assertEquals(CreateCarpoolingActivity.class.getName(), intent.getComponent().getClassName());
		Activity create = Robolectric.buildActivity(CreateCarpoolingActivity.class, intent).setup().get();
		((EditText) create.findViewById(R.id.create_carpooling_start)).setText("幸福家园");
		((EditText) create.findViewById(R.id.create_carpooling_destination)).setText("净月潭");
		create.findViewById(R.id.create_carpooling_submit).performClick();
		// Places alone are not enough: submitting without a time is refused with 请选择出发时间.
		assertEquals("请选择出发时间", ShadowToast.getTextOfLatestToast());

		create.findViewById(R.id.create_carpooling_time).performClick();
		CreateCarpoolingFragment form = (CreateCarpoolingFragment) ((BaseActivity) create).getSupportFragmentManager()
				.findFragmentById(R.id.content);
		// Setting every wheel to its first item picks a time before now, which the dialog's
		// positive button rejects with 出发时间不能早于当前时间.
		form.yearWheel.setCurrentItem(0);
		form.monthWheel.setCurrentItem(0);
		form.dayWheel.setCurrentItem(0);
		form.hourWheel.setCurrentItem(0);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("出发时间不能早于当前时间", ShadowToast.getTextOfLatestToast());
		create.findViewById(R.id.create_carpooling_time).performClick();
		// Moving only the year wheel to its second item gives a later year, so the time is
		// accepted and written into the time field.
		form.yearWheel.setCurrentItem(1);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		String time = ((TextView) create.findViewById(R.id.create_carpooling_time)).getText().toString();
		create.findViewById(R.id.create_carpooling_submit).performClick();
		AppTestSupport.waitFor(create::isFinishing);
		JSONObject carpool = backend.find("carpools", "destination", "净月潭");
		// The stored start_time equals the text shown in the field, and the creator's real name 张三
		// is copied into the record.
		assertEquals(time + " 张三", carpool.getString("start_time") + " " + carpool.getString("user_real_name"));
		carpool.put("user_id", "0").put("status", "0");

		// With real_name emptied in user_info, submit shows a dialog instead of sending, and its
		// positive button opens UpdatePersonalInfoActivity.
		create.getSharedPreferences("user_info", 0).edit().putString("real_name", "").commit();
		Activity again = Robolectric.buildActivity(CreateCarpoolingActivity.class, intent).setup().get();
		again.findViewById(R.id.create_carpooling_submit).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(UpdatePersonalInfoActivity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}
}
