/*
 * Drives registration and password reset end to end, starting each test from a real login screen.
 * Each step builds the next activity from the intent the previous screen started, and reads the
 * SMS code from SMSSDK.lastCodeFor. Results that the system would route are handed over with
 * receiveResult. Each flow ends by checking the stub's stored user or the reset password with a
 * final login. Tests share the process-wide stub, so the reset test seeds its user only when the
 * user is absent.
 */
package com.draroren.yishenghuo.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;

import backend.BackendStub;

import cn.jpush.android.api.JPushInterface;
import cn.smssdk.SMSSDK;

import com.draroren.yishenghuo.AppTestSupport;
import com.draroren.yishenghuo.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Register and forgot password, from the login screen, with the SMS stand-in and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((EditText) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Logs in on the given screen and expects it to finish with RESULT_OK. It does not start the
	 * stub, so callers must have called AppTestSupport.backend() first.
	 */
	private static void login(LoginActivity login, String account, String password) throws Exception {
		type(login, R.id.login_ed_account, account);
		type(login, R.id.login_ed_pswd, password);
		login.findViewById(R.id.login_btn_login).performClick();
		// waitFor also returns on timeout, so a login that never finishes fails at the result-code
		// assertion.
		AppTestSupport.waitFor(() -> login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
	}

	@Test
	public void registerVerifiesThePhoneCreatesTheUserAndFillsTheLoginScreen() throws Exception {
		BackendStub backend = AppTestSupport.backend();
		String phone = "13912345678";
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// right_btn on the login screen must start registration for a result.
		login.findViewById(R.id.right_btn).performClick();
		ShadowActivity.IntentForResult forResult = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(RegisterActivity.class.getName(), forResult.intent.getComponent().getClassName());
		// startActivityForResult records the intent in both of the shadow's queues, so the plain
		// queue must yield the same intent.
		assertEquals(forResult.intent, shadowOf(login).getNextStartedActivity());

		ActivityController<RegisterActivity> registerController =
				Robolectric.buildActivity(RegisterActivity.class, forResult.intent).setup();
		RegisterActivity register = registerController.get();
		type(register, R.id.register_ed_phone, phone);
		((CheckBox) register.findViewById(R.id.register_box_xieyi)).setChecked(true);
		register.findViewById(R.id.register_btn_send).performClick();
		// The code issued for this number must be non-null, and the screen is expected to fill it
		// into the code field by itself.
		String code = SMSSDK.lastCodeFor(phone);
		assertNotNull(code);
		AppTestSupport.waitFor(() -> code.equals(text(register, R.id.register_ed_code)));
		assertEquals(code, text(register, R.id.register_ed_code));

		// A wrong code is tried first and must be refused with the 验证码错误 toast, with the screen
		// staying open.
		type(register, R.id.register_ed_code, "abcd");
		register.findViewById(R.id.register_btn_next).performClick();
		AppTestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

		type(register, R.id.register_ed_code, code);
		register.findViewById(R.id.register_btn_next).performClick();
		AppTestSupport.waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
		Intent next = shadowOf(register).getNextStartedActivity();
		assertEquals(RegisterNextActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(phone, next.getStringExtra("phone"));
		// RegisterActivity finishes at once, so FLAG_ACTIVITY_FORWARD_RESULT is what lets the
		// password screen's result reach the login screen.
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
		assertTrue(register.isFinishing());
		// Destroys the finished register screen, as the system would once it closes, before the
		// next screen is built.
		registerController.pause().stop().destroy();

		RegisterNextActivity setPassword = Robolectric.buildActivity(RegisterNextActivity.class, next).setup().get();
		type(setPassword, R.id.register_next_ed_pswd, "abc123");
		((CheckBox) setPassword.findViewById(R.id.register_next_box_show)).setChecked(true);
		// Checking the show box must switch the field to HideReturnsTransformationMethod, i.e. the
		// password shows as plain text.
		assertTrue(((EditText) setPassword.findViewById(R.id.register_next_ed_pswd)).getTransformationMethod()
				instanceof HideReturnsTransformationMethod);
		setPassword.findViewById(R.id.register_next_btn_submit).performClick();
		AppTestSupport.waitFor(() -> setPassword.isFinishing());

		// The stub's users table must now hold a user for this phone.
		JSONObject user = backend.user(phone);
		assertNotNull(user);
		// The push alias must become the new user's id; it is polled because it may be set after
		// the screen finishes.
		AppTestSupport.waitFor(() -> user.optString("user_id").equals(JPushInterface.getAlias()));
		assertEquals(user.optString("user_id"), JPushInterface.getAlias());
		// Result code 1 carries the phone as username, which the login screen fills into its
		// account field.
		assertEquals(1, shadowOf(setPassword).getResultCode());
		Intent result = shadowOf(setPassword).getResultIntent();
		assertEquals(phone, result.getStringExtra("username"));

		// The host's part: RegisterActivity forwarded its result, so the system hands it to the login screen.
		shadowOf(login).receiveResult(forResult.intent, shadowOf(setPassword).getResultCode(), result);
		assertEquals(phone, text(login, R.id.login_ed_account));
		// A last login with the new password shows that the stub stored it.
		login(login, phone, "abc123");
	}

	@Test
	public void forgotPasswordVerifiesThePhoneAndSetsTheNewPassword() throws Exception {
		BackendStub backend = AppTestSupport.backend();
		String phone = "13700000001";
		// The user is seeded only if absent, because the stub outlives individual tests in the
		// JVM.
		if (backend.user(phone) == null) {
			backend.table("users").put(new JSONObject().put("user_id", "900").put("user_name", phone)
					.put("user_password", "111111"));
		}
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_tv_finder).performClick();
		Intent forget = shadowOf(login).getNextStartedActivity();
		assertEquals(ForgetPSWActivity.class.getName(), forget.getComponent().getClassName());

		ActivityController<ForgetPSWActivity> forgetController =
				Robolectric.buildActivity(ForgetPSWActivity.class, forget).setup();
		ForgetPSWActivity verify = forgetController.get();
		type(verify, R.id.forget_ed_phone, phone);
		verify.findViewById(R.id.forget_btn_send).performClick();
		String code = SMSSDK.lastCodeFor(phone);
		assertNotNull(code);
		AppTestSupport.waitFor(() -> code.equals(text(verify, R.id.forget_ed_code)));
		// The code field already holds the issued code, so next goes straight on to the
		// new-password screen.
		verify.findViewById(R.id.forget_btn_next).performClick();
		AppTestSupport.waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null);
		Intent next = shadowOf(verify).getNextStartedActivity();
		assertEquals(ForgetPSWNextActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(phone, next.getStringExtra("phone"));
		assertTrue(verify.isFinishing());
		forgetController.pause().stop().destroy();

		ForgetPSWNextActivity reset = Robolectric.buildActivity(ForgetPSWNextActivity.class, next).setup().get();
		type(reset, R.id.forget_next_ed_pswd, "222222");
		type(reset, R.id.forget_next_ed_repswd, "333333");
		reset.findViewById(R.id.forget_next_btn_submit).performClick();
		// The mismatch is asserted right after the click with no wait, so the check must happen on
		// the screen before any request.
		assertEquals("密码与确认密码不一致", ShadowToast.getTextOfLatestToast());
		type(reset, R.id.forget_next_ed_repswd, "222222");
		reset.findViewById(R.id.forget_next_btn_submit).performClick();
		AppTestSupport.waitFor(() -> reset.isFinishing());
		assertTrue(reset.isFinishing());
		assertTrue(ShadowToast.showedToast("密码重置成功"));

		// A fresh login screen must accept the new password 222222.
		login(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone, "222222");
	}
}
