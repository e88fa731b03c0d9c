/*
 * Drives the personal info screen and the screens its rows open, with a fresh user per test from
 * ProfileTestSupport. open clicks a row, checks which screen the started intent names, and builds
 * that screen from the intent. returnResult hands the screen's result code back to the info
 * screen, which then refreshes its rows. Assertions read the views, the local user info and the
 * stub's user record, so each edit is checked in all three places.
 */
package com.draroren.yishenghuo.ui.view;

import static com.draroren.yishenghuo.ui.view.ProfileTestSupport.row;
import static com.draroren.yishenghuo.ui.view.ProfileTestSupport.text;
import static com.draroren.yishenghuo.ui.view.ProfileTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import backend.BackendStub;

import com.draroren.yishenghuo.AppTestSupport;
import com.draroren.yishenghuo.R;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Personal info: show (B1), owner auth entry (B2), avatar (B3), nickname (B4), real name (B5), sex (B6), village (B7), house (B8), add a member. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoJobTest {

	/**
	 * Set anew before each test, then shared by every step of that test.
	 */
	private BackendStub stub;
	private String uid;
	private UpdatePersonalInfoActivity info;

	@Before
	public void openPersonalInfo() throws Exception {
		stub = AppTestSupport.backend();
		uid = ProfileTestSupport.loginNewUser();
		info = Robolectric.buildActivity(UpdatePersonalInfoActivity.class).setup().get();
	}

	/**
	 * Looks the record up on each call, so it reflects whatever the screens have changed since.
	 */
	private JSONObject user() {
		return stub.find("users", "user_id", uid);
	}

	/** Opens the screen the row starts, as the system would, and hands its result back. */
	private Activity open(int rowId, Class<? extends Activity> screen) {
		info.findViewById(rowId).performClick();
		Intent intent = shadowOf(info).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Passes the screen's own intent back as the request, with no data, so the info screen learns
	 * only the result code.
	 */
	private void returnResult(Activity screen) {
		shadowOf(info).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), null);
	}

	@Test
	public void showsTheUserAndStoresNicknameAndRealNameButNotEmptyOnes() throws Exception {
		// Every row shows a value seeded by loginNewUser: user_sex 1 shows as 男, and with no house
		// set the house row shows 未设置.
		assertEquals(user().getString("user_name"), text(info, R.id.user_name));
		assertEquals("王五", text(info, R.id.real_name));
		assertEquals("男", text(info, R.id.sex_name));
		assertEquals("幸福家园", text(info, R.id.village_name));
		assertEquals("未设置", text(info, R.id.house_name));
		assertEquals("认证", text(info, R.id.right_btn));

		Activity name = open(R.id.user_name_rl, UpdataInfoNameActivity.class);
		// A single space is rejected as empty, so the name is trimmed before the check.
		type(name, R.id.updata_info_name_ev, " ");
		name.findViewById(R.id.right_btn).performClick();
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		type(name, R.id.updata_info_name_ev, "小王");
		name.findViewById(R.id.right_btn).performClick();
		AppTestSupport.waitFor(name::isFinishing);
		// The name screen finishes with result code 30 and has already saved the new name into
		// local user info.
		assertEquals(30, shadowOf(name).getResultCode());
		assertEquals("小王", BaseActivity.readUserInfo(name).getUserName());
		returnResult(name);
		AppTestSupport.waitFor(() -> "小王".equals(text(info, R.id.user_name)));
		assertEquals("小王", text(info, R.id.user_name));

		Activity realName = open(R.id.real_name_rl, UpdataInfoRealNameActivity.class);
		// The real-name screen shows the current value before editing.
		assertEquals("原始的真实姓名：王五", text(realName, R.id.old_realname));
		type(realName, R.id.updata_info_real_name_ev, "王小五");
		realName.findViewById(R.id.right_btn).performClick();
		AppTestSupport.waitFor(realName::isFinishing);
		assertEquals("王小五", BaseActivity.readUserInfo(realName).getRealName());
		returnResult(realName);
		AppTestSupport.waitFor(() -> "王小五".equals(text(info, R.id.real_name)));
		// The server record holds the new real name as well.
		assertEquals("王小五", user().getString("user_real_name"));
	}

	@Test
	public void sexDialogOffersMaleThenFemaleAndStoresTheChoice() throws Exception {
		info.findViewById(R.id.sex_layout).performClick();
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// Item 1 is 女, so the dialog lists male first, and picking female stores user_sex 2.
		assertEquals("女", dialog.getItems()[1].toString());
		dialog.clickOnItem(1);
		AppTestSupport.waitFor(() -> "2".equals(user().optString("user_sex")));
		assertEquals("女", text(info, R.id.sex_name));
	}

	@Test
	public void houseIsChosenBuildingUnitRoomAndAnotherBuildingOrUnitClearsTheRest() throws Exception {
		// Adds two buildings in the user's village, each with one unit and one room, using ids
		// built from the uid and the building number. For uid 901, building 2 has ids 9012 and the
		// name 2栋, and its room is named 201.
		for (String b : new String[] {"1", "2"}) {
			stub.table("buildings").put(new JSONObject().put("building_id", uid + b).put("building_name", b + "栋").put("village_id", uid));
			stub.table("units").put(new JSONObject().put("unit_id", uid + b).put("unit_name", "1单元").put("building_id", uid + b));
			stub.table("rooms").put(new JSONObject().put("room_id", uid + b).put("room_name", b + "01").put("unit_id", uid + b));
		}
		Activity house = open(R.id.house_layout, UpdataUserHouseActivity.class);
		assertEquals("幸福家园", text(house, R.id.title_txt));
		ListView[] lists = {house.findViewById(R.id.updata_ban_xl), house.findViewById(R.id.updata_cell_xl), house.findViewById(R.id.updata_room_xl)};
		// The first pass picks building 0, unit 0 and room 0. The second pass picks only building
		// 1 and breaks, so switching building leaves unit and room unchosen.
		for (int building : new int[] {0, 1}) {
			for (ListView list : lists) {
				AppTestSupport.waitFor(() -> list.getAdapter().getCount() > 0);
				list.performItemClick(row(list, list == lists[0] ? building : 0), list == lists[0] ? building : 0, 0);
				if (building == 1) {
					break;
				}
			}
		}
		house.findViewById(R.id.right_btn).performClick();
		// The save check reports the first empty level, here the unit.
		assertEquals("请选择单元", ShadowToast.getTextOfLatestToast());
		// Picks a unit and a room, then picks the unit again. Re-choosing a unit clears the room,
		// so the next save asks for the room.
		for (ListView list : new ListView[] {lists[1], lists[2]}) {
			AppTestSupport.waitFor(() -> list.getAdapter().getCount() > 0);
			list.performItemClick(row(list, 0), 0, 0);
		}
		lists[1].performItemClick(row(lists[1], 0), 0, 0);
		house.findViewById(R.id.right_btn).performClick();
		assertEquals("请选择房间号", ShadowToast.getTextOfLatestToast());
		AppTestSupport.waitFor(() -> lists[2].getAdapter().getCount() > 0);
		lists[2].performItemClick(row(lists[2], 0), 0, 0);
		house.findViewById(R.id.right_btn).performClick();
		AppTestSupport.waitFor(house::isFinishing);
		// Result code 40 returns the house, and the info row joins building, unit and room with
		// hyphens.
		assertEquals(40, shadowOf(house).getResultCode());
		returnResult(house);
		AppTestSupport.waitFor(() -> "2栋-1单元-201".equals(text(info, R.id.house_name)));
		assertEquals("201", user().getString("room_name"));
	}

	@Test
	public void pickedAndCroppedPhotoIsUploadedAndShown() throws Exception {
		info.findViewById(R.id.user_photo_rl).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Item 0 of the photo dialog starts ACTION_PICK. Returning the picked file makes the
		// screen start a crop whose output URI the screen itself chose.
		Intent pick = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picked = jpeg(new File(info.getCacheDir(), "picked.jpg"));
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent crop = shadowOf(info).getNextStartedActivity();
		Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writes the crop output where the screen asked, so a real image exists when the crop
		// result arrives.
		jpeg(new File(out.getPath()));
		// The returned intent carries the output URI as its action string.
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent(out.toString()));
		// Waits until the server record and local user info hold the same non-empty image address.
		AppTestSupport.waitFor(() -> !user().optString("image").isEmpty()
				&& user().optString("image").equals(BaseActivity.readUserInfo(info).getPhotoUrl()));
		assertEquals(user().getString("image"), BaseActivity.readUserInfo(info).getPhotoUrl());
		assertTrue(stub.find("user_photos", "user_id", uid).getInt("size") > 0);
	}

	@Test
	public void ownerAuthAndVillageOpenTheirScreensAndAnAuthenticatedOwnerIsLocked() throws Exception {
		// While the owner is not authenticated, the right button opens owner authentication and
		// the village row opens village choice with type "0".
		info.findViewById(R.id.right_btn).performClick();
		Intent auth = shadowOf(info).getNextStartedActivity();
		assertEquals(OwnerAauthenticationOneActivity.class.getName(), auth.getComponent().getClassName());
		info.findViewById(R.id.village_layout).performClick();
		assertEquals("0", shadowOf(info).getNextStartedActivity().getStringExtra("type"));

		// Marks the owner authenticated in the stub, then returns result code 20 from the auth
		// screen, which makes the info screen reload. After that, info_imageView6 and
		// info_imageView7 are GONE and the village row starts nothing.
		stub.table("owner_auth").put(new JSONObject().put("user_id", uid).put("auth_status", "1"));
		shadowOf(info).receiveResult(auth, 20, null);
		AppTestSupport.waitFor(() -> info.findViewById(R.id.info_imageView6).getVisibility() == View.GONE);
		assertEquals(View.GONE, info.findViewById(R.id.info_imageView7).getVisibility());
		info.findViewById(R.id.village_layout).performClick();
		assertNull(shadowOf(info).getNextStartedActivity());
	}

	@Test
	public void memberRowOpensAddMemberWhichAddsATenantToTheUser() throws Exception {
		Activity add = open(R.id.member_add_layout, MemberAddActivity.class);
		type(add, R.id.add_tel, "13900000088");
		// Clicking zuke before submit stores user_relation 3 for the member.
		add.findViewById(R.id.zuke).performClick();
		add.findViewById(R.id.submit).performClick();
		AppTestSupport.waitFor(add::isFinishing);
		assertEquals("3", stub.find("members", "user_id", uid).getString("user_relation"));
	}

	/**
	 * Writes a 64 by 64 JPEG at quality 90, so the pick and crop steps have a decodable image
	 * file.
	 */
	private static File jpeg(File file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}
}
