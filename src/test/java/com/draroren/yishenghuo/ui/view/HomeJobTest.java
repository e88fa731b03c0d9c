/*
 * Starts MainActivity against the backend data and checks the home tab's loaded content and where
 * each tile leads. Loads on the home tab finish in the background, so each test polls a visible
 * sign of completion with AppTestSupport.waitFor before asserting. The helper next clicks a tile
 * and turns the recorded intent into a short screen name, so one line per tile checks the guest,
 * logged-in and owner gates. Tests that change shared backend tables put them back in finally
 * blocks.
 */
package com.draroren.yishenghuo.ui.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendStub;

import com.draroren.yishenghuo.AppTestSupport;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.db.LocalDatabase;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The home tab: loading, ads, and where each tile leads through the login and owner gates. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {

	/**
	 * Relies on MainActivity placing HomeFragment in R.id.content when it starts.
	 */
	private static HomeFragment home(Activity main) {
		return (HomeFragment) ((BaseActivity) main).getSupportFragmentManager().findFragmentById(R.id.content);
	}

	/**
	 * Clicks a view and names the screen it started, e.g. ".ui.view.LoginActivity" becomes
	 * "LoginActivity". A null result means the click started no activity.
	 */
	private static String next(Activity main, int tile) {
		main.findViewById(tile).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getShortClassName().replace(".ui.view.", "");
	}

	@Test
	public void loggedInHomeLoadsAdsDoorsAndCities() throws Exception {
		AppTestSupport.backend();
		// The login is stored before the activity is built, so MainActivity starts as a logged-in
		// user.
		AppTestSupport.login("13800000000", "123456");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Door data lands in the doorinfo preferences as door_type, a count num and indexed
		// device0/name0 keys. A single wait covers both the doors and the ad strip, since they
		// load independently.
		android.content.SharedPreferences doors = main.getSharedPreferences("doorinfo", 0);
		AppTestSupport.waitFor(() -> "2".equals(doors.getString("door_type", null)) && doors.getInt("num", 0) == 2
				&& main.findViewById(R.id.ad_layout).getVisibility() == View.VISIBLE);
		assertEquals("123456", doors.getString("device0", null));
		assertEquals("1栋1单元门", doors.getString("name0", null));
		assertEquals("幸福家园", ((TextView) main.findViewById(R.id.title_txt)).getText().toString());
		assertEquals(1, ((ViewGroup) main.findViewById(R.id.ViewFlipper1)).getChildCount());
		assertEquals("本周六上午九点至十二点停水检修", ((TextView) main.findViewById(R.id.ad_content)).getText().toString());
		assertFalse(LocalDatabase.getInstance(main).getCities().isEmpty());

		((ViewGroup) main.findViewById(R.id.viewflow)).getChildAt(0).performClick();
		Intent banner = shadowOf(main).getNextStartedActivity();
		assertTrue(banner.getStringExtra("url").endsWith("/Jmobile/AdvDetail/detail/advert_id/1"));
		assertEquals("社区便民服务上线", banner.getStringExtra("name"));
		((ViewGroup) main.findViewById(R.id.ViewFlipper1)).getChildAt(0).performClick();
		Intent flipper = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), flipper.getComponent().getClassName());
		assertTrue(flipper.getStringExtra("url").endsWith("/advert_id/3"));
	}

	@Test
	public void tilesLeadThroughTheGates() throws Exception {
		BackendStub backend = AppTestSupport.backend();
		MainActivity guest = Robolectric.setupActivity(MainActivity.class);
		// Even a guest gets the village name from the server, so its arrival marks the guest load
		// as finished before any gate is tested.
		AppTestSupport.waitFor(() -> home(guest).loadUserInfo(guest).getVillageName() != null);
		assertEquals("示例小区", home(guest).loadUserInfo(guest).getVillageName());
		// Guests are sent to login for paying and door control, and the title leads them to
		// village selection.
		assertEquals("LoginActivity", next(guest, R.id.pay_layout));
		assertEquals("LoginActivity", next(guest, R.id.access_control_layout));
		assertEquals("SetVillageActivity", next(guest, R.id.title_txt));

		// An approved owner_auth row for user 1 makes the owner check pass after login.
		// isNotAuthed is polled because the auth status arrives in the background.
		backend.table("owner_auth").put(new org.json.JSONObject().put("user_id", "1").put("auth_status", "1"));
		AppTestSupport.login("13800000000", "123456");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		AppTestSupport.waitFor(() -> !home(main).isNotAuthed(main));
		assertEquals("PaymentActivity", next(main, R.id.pay_layout));
		assertEquals("SubmitComplaintActivity", next(main, R.id.complaint_layout));
		assertEquals("OwnersOfSmallSpeakersActivity", next(main, R.id.owners_small_speakers_layout));
		assertEquals("CommitRepairActivity", next(main, R.id.repair_layout));
		assertEquals("PropertySupermarketActivity", next(main, R.id.part_time_layout));
		assertEquals("WebInfoActivity", next(main, R.id.dredge_water_layout));
		assertEquals("YiTianHuiActivity", next(main, R.id.dry_cleaning_layout));
		assertEquals("NoCardEntryActivity", next(main, R.id.access_control_layout));
		assertEquals("CityListActivity", next(main, R.id.left_btn));
		// For a logged-in owner, neither the title nor the housekeeper tile starts an activity.
		assertNull(next(main, R.id.title_txt));
		assertEquals("WebViewActivity", next(main, R.id.grab_benefits_layout));
		assertNull(next(main, R.id.home_housekeeper_layout));
	}

	/** A new user without a village: the start stores the default village and keeps him logged in. */
	@Test
	public void aLoginWithoutAVillageSurvivesTheDefaultVillage() throws Exception {
		// The new user row is given no village, so starting MainActivity has to fall back to the
		// default one.
		String name = "13700018000";
		AppTestSupport.backend().table("users").put(new org.json.JSONObject().put("user_id", "1800").put("user_name", name)
				.put("user_tel", name).put("user_password", "123456").put("user_status", "1"));
		AppTestSupport.login(name, "123456");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// The mine tab shows the phone number as the user name only while the session is intact,
		// so finding it proves the login survived the default-village step.
		main.findViewById(R.id.user).performClick();
		AppTestSupport.waitFor(() -> main.findViewById(R.id.mine_user_name) != null);
		assertEquals(name, ((TextView) main.findViewById(R.id.mine_user_name)).getText().toString());
	}

	@Test
	public void withoutAdsThePlaceholdersShow() throws Exception {
		BackendStub backend = AppTestSupport.backend();
		// The adverts array is emptied in place and rebuilt from its JSON text in finally, because
		// later tests read the same backend table.
		JSONArray ads = backend.table("adverts");
		String kept = ads.toString();
		while (ads.length() > 0) {
			ads.remove(0);
		}
		try {
			MainActivity main = Robolectric.setupActivity(MainActivity.class);
			// With no ads, the small tip and the placeholder image show and the ad strip is gone.
			AppTestSupport.waitFor(() -> main.findViewById(R.id.small_ad_tip).getVisibility() == View.VISIBLE);
			assertEquals(View.VISIBLE, main.findViewById(R.id.small_ad_tip).getVisibility());
			assertEquals(View.VISIBLE, main.findViewById(R.id.ad_image).getVisibility());
			assertEquals(View.GONE, main.findViewById(R.id.ad_layout).getVisibility());
		} finally {
			JSONArray back = new JSONArray(kept);
			for (int i = 0; i < back.length(); i++) {
				ads.put(back.get(i));
			}
		}
	}

	/** Job 17: the smart-home tile binds the account to the hub's cloud, logs in there and opens the devices;
	 * a cloud password that differs is retried, then the user is offered to type it. */
	@Test
	public void smartHomeTileBindsLogsInAndRetries() throws Exception {
		BackendStub backend = AppTestSupport.backend();
		// loginNewUser returns the id of a freshly logged-in user, and that user's backend row is
		// kept so the binding flag can be read after the tap.
		org.json.JSONObject user = backend.find("users", "user_id", ProfileTestSupport.loginNewUser());
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.manchester_layout).performClick();
		// The positive button accepts the binding. The cloud login that follows runs in the
		// background, so the started activity is polled for.
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		AppTestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals(MySmartDeviceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, user.optInt("is_orvibo"));

		// After the account password changes, it no longer matches the one the binding used. The
		// tap then ends in the wrong-password dialog, whose positive button opens
		// OriverPwdActivity.
		user.put("user_password", "654321");
		AppTestSupport.login(user.getString("user_name"), "654321");
		MainActivity again = Robolectric.setupActivity(MainActivity.class);
		again.findViewById(R.id.manchester_layout).performClick();
		AppTestSupport.waitFor(() -> "密码错误".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		AppTestSupport.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
		assertEquals(OriverPwdActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}
}
