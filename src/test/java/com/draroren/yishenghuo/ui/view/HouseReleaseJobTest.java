/*
 * Exercises the house-posting screens: the rent and sale forms started from the user's post list,
 * the edit screens, and the list's tabs. Forms are reached as the app reaches them: a click is
 * made, the recorded intent is read, and that intent is replayed into a real activity with
 * Robolectric. Each form waits until its choice lists have loaded (facilityList non-empty) before
 * anything is picked. Results are checked in the backend's stored rows, whose ids differ from the
 * list positions clicked. Tests that add rows to the shared backend tables remove the last row
 * afterwards.
 */
package com.draroren.yishenghuo.ui.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendStub;

import com.draroren.yishenghuo.AppTestSupport;
import com.draroren.yishenghuo.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** House posts (F1-F5): publish for rent and for sale from my house posts, list them, edit them. */
@RunWith(RobolectricTestRunner.class)
public class HouseReleaseJobTest {

	/**
	 * Opens a choice row's dialog and clicks an item of its house_type_dialog_list, passing the
	 * same value as position and id.
	 */
	private static void pick(Activity screen, int row, int item) {
		screen.findViewById(row).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.house_type_dialog_list)).performItemClick(null, item, item);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** The form's choices have arrived. */
	private static boolean loaded(Activity screen) {
		// facilityList fills when the choices reply arrives, so a non-empty list marks the form as
		// ready to be filled.
		return !((HouseReleaseFragment) ((BaseActivity) screen).getSupportFragmentManager()
				.findFragmentById(R.id.content)).facilityList.isEmpty();
	}

	/** From my house posts: the right button, then "发布出租" (0) or "发布出售" (1); waits for the choices. */
	private static Activity publish(Activity list, int kind) throws Exception {
		list.findViewById(R.id.right_btn).performClick();
		// Item 0 opens the rent form and item 1 opens the sale form. The host class is chosen the
		// same way, so the recorded intent must name that host.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(kind);
		Intent intent = shadowOf(list).getNextStartedActivity();
		Class<? extends BaseActivity> host = kind == 0 ? ReleasedHouseRentActivity.class : ReleasedHouseSaleActivity.class;
		assertEquals(host.getName(), intent.getComponent().getClassName());
		BaseActivity screen = Robolectric.buildActivity(host, intent).setup().get();
		AppTestSupport.waitFor(() -> loaded(screen));
		return screen;
	}

	@Test
	public void rentIsPublishedWithItsChoicesListedAndEdited() throws Exception {
		BackendStub backend = AppTestSupport.backend();
		AppTestSupport.login();
		ActivityController<MineReleaseHousingListActivity> mine = Robolectric.buildActivity(MineReleaseHousingListActivity.class).setup();
		Activity rent = publish(mine.get(), 0);
		type(rent, R.id.house_release_title, "两室出租");
		// With only a title filled, submit shows the price prompt and the form stays open.
		rent.findViewById(R.id.house_release_submit).performClick();
		assertEquals("请填写价格", ShadowToast.getTextOfLatestToast());
		// Category item 1 and region item 0 are later stored as category_id 2 and region_id 702,
		// so the form sends the choices' server ids, not their list positions.
		pick(rent, R.id.house_release_category, 1);
		pick(rent, R.id.house_release_region, 0);
		assertEquals("合租", text(rent, R.id.house_release_category));
		assertEquals("朝阳区", text(rent, R.id.house_release_region));
		rent.findViewById(R.id.house_release_facilities).performClick();
		AlertDialog facilities = ShadowAlertDialog.getLatestAlertDialog();
		// Items 0 and 1 are ticked and confirmed, shown as 床,空调 and stored as item_ids 1,2. The
		// looper idle lets the dialog's result reach the form.
		facilities.getListView().performItemClick(null, 0, 0);
		facilities.getListView().performItemClick(null, 1, 1);
		facilities.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("床,空调", text(rent, R.id.house_release_facilities));
		rent.findViewById(R.id.house_release_date).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// January 2000 is in the past, so confirming it only shows a toast; the post below is
		// still saved.
		date.updateDate(2000, 0, 1);
		date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("亲，过去的就过去吧", ShadowToast.getTextOfLatestToast());
		type(rent, R.id.house_release_money, "1500");
		rent.findViewById(R.id.house_release_submit).performClick();
		AppTestSupport.waitFor(rent::isFinishing);
		JSONObject post = backend.find("house_rents", "title", "两室出租");
		// The four stored fields are joined into one string so a single assert compares them all.
		assertEquals("2 702 1,2 1500", post.getString("category_id") + " " + post.getString("region_id") + " "
				+ post.getString("item_ids") + " " + post.getString("money"));

		// Pausing and resuming the list makes it load again, so the new post appears with its
		// pending status.
		mine.pause().resume();
		ListView rows = (ListView) mine.get().findViewById(R.id.mine_release_housing_list);
		AppTestSupport.waitFor(() -> rows.getAdapter().getCount() > 0);
		assertEquals("审核中", ((TextView) rows.getAdapter().getView(0, null, rows)
				.findViewById(R.id.mine_release_house_rent_item_status)).getText().toString());
		// The row tap starts the edit screen, and the wait requires both the loaded title and the
		// choices because either reply may come last.
		rows.performItemClick(null, 0, 0);
		Intent edit = shadowOf(mine.get()).getNextStartedActivity();
		Activity update = Robolectric.buildActivity(UpdateRentDetailActivity.class, edit).setup().get();
		AppTestSupport.waitFor(() -> text(update, R.id.house_release_title).equals("两室出租") && loaded(update));
		type(update, R.id.house_release_title, "两室出租(已降价)");
		pick(update, R.id.house_release_category, 0);
		update.findViewById(R.id.house_release_submit).performClick();
		AppTestSupport.waitFor(update::isFinishing);
		// post is the row held in the backend table, so it already shows the edit's writes.
		// Category item 0 maps to id 1.
		assertEquals("两室出租(已降价) 1", post.getString("title") + " " + post.getString("category_id"));
	}

	@Test
	public void saleIsPublishedWithPhotosAndEdited() throws Exception {
		BackendStub backend = AppTestSupport.backend();
		AppTestSupport.login();
		ActivityController<MineReleaseHousingListActivity> mine = Robolectric.buildActivity(MineReleaseHousingListActivity.class).setup();
		Activity sale = publish(mine.get(), 1);
		type(sale, R.id.house_release_title, "三室出售");
		// Money is free text here, so 80万 is stored as typed.
		type(sale, R.id.house_release_money, "80万");
		// Type item 2 is stored as type_id 3, and loan item 1 as loan_type 1.
		pick(sale, R.id.house_release_type, 2);
		sale.findViewById(R.id.house_release_loan).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("可贷款", text(sale, R.id.house_release_loan));
		sale.findViewById(R.id.house_release_photos).performClick();
		// Photo item 0 opens AlbumActivity. The result is handed back with request code 2 and the
		// chosen paths under dataList, and it ends up as one stored image.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent album = shadowOf(sale).getNextStartedActivity();
		assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
		File photo = File.createTempFile("house", ".jpg");
		Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
		ArrayList<String> chosen = new ArrayList<String>();
		chosen.add(photo.getPath());
		shadowOf(sale).receiveResult(album, 2, new Intent().putStringArrayListExtra("dataList", chosen));
		sale.findViewById(R.id.house_release_submit).performClick();
		AppTestSupport.waitFor(sale::isFinishing);
		JSONObject post = backend.find("house_sales", "title", "三室出售");
		assertEquals("3 1 1", post.getString("type_id") + " " + post.getString("loan_type") + " " + post.getJSONArray("images").length());

		// The edit screen is opened straight from the stored id, without going through the list.
		Activity update = Robolectric.buildActivity(UpdateSaleDetailActivity.class,
				new Intent().putExtra("id", post.getString("id"))).setup().get();
		AppTestSupport.waitFor(() -> text(update, R.id.house_release_money).equals("80万") && loaded(update));
		pick(update, R.id.house_release_type, 0);
		update.findViewById(R.id.house_release_submit).performClick();
		AppTestSupport.waitFor(update::isFinishing);
		assertEquals("1", post.getString("type_id"));
	}

	@Test
	public void aListReplyShowsOnlyInTheTabThatAskedForIt() throws Exception {
		BackendStub backend = AppTestSupport.backend();
		AppTestSupport.login();
		// An extra rent row for user 1 gives the rent tab something to show.
		backend.table("house_rents").put(new JSONObject("{id:'92',user_id:'1',title:'一室出租',money:'900',status:'0'}"));
		ActivityController<MineReleaseHousingListActivity> screen = Robolectric.buildActivity(MineReleaseHousingListActivity.class);
		// While this thread holds the backend's lock, the server cannot answer. Setup therefore
		// finishes with the rent request still unanswered.
		synchronized (backend) {
			screen.setup(); // 出租 asks; the server answers once the screen is up
		}
		// Waits up to about five seconds (500 × 10 ms) for the released rent reply to post work to
		// the main looper, without running that work.
		for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(10);
		}
		ListView rows = (ListView) screen.get().findViewById(R.id.mine_release_housing_list);
		// The lock is held again so the sale request stays unanswered while the tab switch and the
		// looper idle run the rent reply. The list stays empty because that reply belongs to a tab
		// no longer selected.
		synchronized (backend) {
			// 出售 asks (its reply held at the server) before the 出租 reply is shown
			screen.get().findViewById(R.id.mine_release_housing_tab_sale).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(0, rows.getAdapter().getCount());
		}
		// awaitIdle lets the held sale reply complete before the extra row is removed, so no
		// request carries over into the next test.
		backend.awaitIdle();
		backend.table("house_rents").remove(backend.table("house_rents").length() - 1);
	}

	/** The texts of the form's shown choice rows, in order. */
	private static String shownChoices(Activity form) {
		// Only rows shown on the form count, so the rent and sale edit screens, which share these
		// ids, each give just their own rows.
		String shown = "";
		for (int row : new int[] { R.id.house_release_category, R.id.house_release_type, R.id.house_release_region,
				R.id.house_release_facilities, R.id.house_release_pay_type, R.id.house_release_loan,
				R.id.house_release_decorate, R.id.house_release_photos }) {
			shown += form.findViewById(row).isShown() ? text(form, row) + " " : "";
		}
		return shown.trim();
	}

	@Test
	public void editFormsShowTheStoredChoicesAndPhotosAndSavingKeepsThemWithTheAddedFacility() throws Exception {
		BackendStub backend = AppTestSupport.backend();
		AppTestSupport.login();
		// Stored rows whose choices are all set, or partly set; both use id 91 so one intent extra
		// opens either edit screen.
		JSONObject rent = new JSONObject("{id:'91',user_id:'1',title:'整租一室',money:'1200',category_id:'1',region_id:'703',"
				+ "item_ids:'2,4',rent_type:'1',decorate_type:'4',date:'1800000000',image:'',images:[]}");
		JSONObject sale = new JSONObject("{id:'91',user_id:'1',title:'两室出售',money:'60万',type_id:'2',loan_type:'1',image:'',"
				+ "images:['http://app.example/Uploads/house/1.jpg','http://app.example/Uploads/house/2.jpg']}");
		backend.table("house_rents").put(rent);
		backend.table("house_sales").put(sale);
		// Unset rows keep their prompt text, such as 请选择户型, and the sale's two stored images are
		// shown as a count.
		String[] shown = { "整租 请选择户型 南关区 空调,宽带 押一付三 精装修", "请选择类别 两室 可贷款 请选择装修程度 已有2张图片" };
		int i = 0;
		for (Class<? extends BaseActivity> host : java.util.List.of(UpdateRentDetailActivity.class, UpdateSaleDetailActivity.class)) {
			Activity form = Robolectric.buildActivity(host, new Intent().putExtra("id", "91")).setup().get();
			AppTestSupport.waitFor(() -> text(form, R.id.house_release_title).length() > 0 && loaded(form));
			assertEquals(shown[i++], shownChoices(form));
			// 空调 and 宽带 come ticked from item_ids 2,4. Ticking item 0 adds 床, which is saved as
			// 1,2,4.
			if (host == UpdateRentDetailActivity.class) { // the stored facilities come ticked; 床 joins them
				form.findViewById(R.id.house_release_facilities).performClick();
				AlertDialog facilities = ShadowAlertDialog.getLatestAlertDialog();
				facilities.getListView().performItemClick(null, 0, 0);
				facilities.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				assertEquals("床,空调,宽带", text(form, R.id.house_release_facilities));
			}
			form.findViewById(R.id.house_release_submit).performClick();
			AppTestSupport.waitFor(form::isFinishing);
		}
		// Fields left untouched must be sent back unchanged: region 703, rent_type 1,
		// decorate_type 4 and date 1800000000 survive the rent save, and the sale keeps both
		// images.
		assertEquals("1 703 1,2,4 1 4 1800000000", rent.getString("category_id") + " " + rent.getString("region_id") + " "
				+ rent.getString("item_ids") + " " + rent.getString("rent_type") + " " + rent.getString("decorate_type") + " "
				+ rent.getString("date"));
		assertEquals("2 1 2", sale.getString("type_id") + " " + sale.getString("loan_type") + " " + sale.getJSONArray("images").length());
		backend.table("house_rents").remove(backend.table("house_rents").length() - 1);
		backend.table("house_sales").remove(backend.table("house_sales").length() - 1);
	}
}
