/*
 * Runs owner authentication by SMS for two seeded users and checks what BaseFragment reports
 * afterwards. A user with an empty room_id is refused with a toast and the screen stays open. A
 * user with a house ends with RESULT_OK, an auth_status of "1" in the stub, and refreshed user
 * info. The helper drives the phone, code and submit fields and returns the fragment whose
 * user-info methods are checked.
 */
package com.draroren.yishenghuo.ui.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import backend.BackendStub;
import cn.smssdk.SMSSDK;

import com.draroren.yishenghuo.AppTestSupport;
import com.draroren.yishenghuo.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Owner authentication and the user info it refreshes (BaseFragment.requestUserInfo). */
@RunWith(RobolectricTestRunner.class)
public class OwnerAuthJobTest {

	/**
	 * Sends a code and waits until the code field holds the value SMSSDK recorded for this phone.
	 * Submit is pressed only then, so the check uses the right code.
	 */
	private static BaseFragment authenticate(OwnerAauthenticationOneActivity auth, String phone) throws Exception {
		((EditText) auth.findViewById(R.id.owner_auth_ed_phone)).setText(phone);
		auth.findViewById(R.id.owner_auth_btn_send).performClick();
		EditText code = auth.findViewById(R.id.owner_auth_ed_code);
		AppTestSupport.waitFor(() -> code.getText().toString().equals(SMSSDK.lastCodeFor(phone)));
		auth.findViewById(R.id.owner_auth_btn_submit).performClick();
		return (BaseFragment) auth.getSupportFragmentManager().findFragmentById(R.id.content);
	}

	@Test
	public void smsVerifiedOwnerIsAuthenticatedAndUserInfoRefreshed() throws Exception {
		BackendStub backend = AppTestSupport.backend();
		JSONObject seed = backend.user("13800000000");
		// The copies get their own ids and phone numbers. User 52 loses its room_id so it counts
		// as having no house.
		backend.table("users").put(new JSONObject(seed.toString()).put("user_id", "51").put("user_name", "13800000051"));
		backend.table("users").put(new JSONObject(seed.toString()).put("user_id", "52").put("user_name", "13800000052")
				.put("room_id", ""));

		AppTestSupport.login("13800000052", "123456");
		OwnerAauthenticationOneActivity noHouse = Robolectric.setupActivity(OwnerAauthenticationOneActivity.class);
		authenticate(noHouse, "13800000052");
		AppTestSupport.waitFor(() -> "请先设置小区和房屋信息".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("请先设置小区和房屋信息", ShadowToast.getTextOfLatestToast());
		assertFalse(noHouse.isFinishing());

		AppTestSupport.login("13800000051", "123456");
		OwnerAauthenticationOneActivity auth = Robolectric.setupActivity(OwnerAauthenticationOneActivity.class);
		BaseFragment fragment = authenticate(auth, "13800000051");
		// Right after submit the cached info still says not authenticated. It changes only once
		// the screen has finished and the user info has been refreshed.
		assertTrue(fragment.isNotAuthed(auth));
		AppTestSupport.waitFor(() -> auth.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
		assertEquals("1", backend.find("owner_auth", "user_id", "51").getString("auth_status"));
		assertFalse(fragment.isNotAuthed(auth));
		// Both values come from the refreshed user info.
		assertEquals("幸福家园1栋1单元101", fragment.loadUserInfo(auth).getPayBody());
		assertEquals("0431-88880001", fragment.loadUserInfo(auth).getPropertyPhone());
	}
}
