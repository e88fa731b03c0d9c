/*
 * Opens LoginActivity on the backend data before each test, fills the account and password fields,
 * and presses the login button through the login helper. The tests cover refusals before submit, a
 * wrong password, and a successful login. After a successful login they check the saved user and
 * village, the result code, the push alias, the HTTPS-only path and the local address cache.
 * Results that arrive in the background are awaited with AppTestSupport.waitFor before asserting.
 */
package com.draroren.yishenghuo.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.draroren.yishenghuo.AppTestSupport;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.db.LocalDatabase;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Login and the address cache filled after it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

	/**
	 * Rebuilt for each test; the fragment is the one in R.id.content, used to read the saved login
	 * state.
	 */
	private LoginActivity activity;
	private BaseFragment fragment;

	@Before
	public void openLogin() throws Exception {
		AppTestSupport.backend();
		activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		fragment = (BaseFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
	}

	private void login(String account, String password) {
		((EditText) activity.findViewById(R.id.login_ed_account)).setText(account);
		((EditText) activity.findViewById(R.id.login_ed_pswd)).setText(password);
		activity.findViewById(R.id.login_btn_login).performClick();
	}

	@Test
	public void emptyFieldsAreRefusedBeforeAnyRequest() {
		// An empty account is refused first, and a password of one space counts as empty, so the
		// check trims it.
		login("", "123456");
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		login("13800000000", " ");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		login("13800000000", "654321");
		AppTestSupport.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		// A rejected login leaves the user logged out and the screen open, showing the server's
		// message.
		assertTrue(fragment.isLoggedOut());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void rightPasswordSavesTheUserAndReturns() throws Exception {
		login("13800000000", "123456");
		// Success finishes the screen with RESULT_OK after saving user 1 and its village. The push
		// alias becomes the user id, and it is polled because it is set after the screen closes.
		AppTestSupport.waitFor(() -> activity.isFinishing());
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("1", fragment.loadUserInfo(activity).getUserId());
		assertEquals("幸福家园", fragment.loadVillageInfo(activity).getVillageName());
		assertFalse(fragment.isLoggedOut());
		AppTestSupport.waitFor(() -> "1".equals(JPushInterface.getAlias()));
		assertEquals("1", JPushInterface.getAlias());
	}

	@Test
	public void theAccountAndPasswordGoOverHttps() throws Exception {
		// Plain HTTP is made to fail, so the login can only finish if the credentials are sent
		// over HTTPS.
		ProfileTestSupport.plainHttpDown();
		login("13800000000", "123456");
		AppTestSupport.waitFor(() -> activity.isFinishing());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void loginCachesTheUsersAddresses() throws Exception {
		login("13800000000", "123456");
		// The user's two addresses are written to the local database after login, with address 1
		// as the default.
		AppTestSupport.waitFor(() -> LocalDatabase.getInstance(activity).getAddresses("1").size() == 2);
		List addresses = LocalDatabase.getInstance(activity).getAddresses("1");
		assertEquals(2, addresses.size());
		assertEquals("1", LocalDatabase.getInstance(activity).getDefaultAddress("1").getId());
	}
}
