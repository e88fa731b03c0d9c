/*
 * Drives the change-password, points and balance screens through Robolectric against the backend
 * that AppTestSupport sets up. Results are read from the latest toast and from view text. The
 * password test walks each validation rule in the order the screen applies it, then submits a
 * valid change with plain http cut off and logs in again with the new password. The points test
 * compares the logged-out label with the integral stored for a logged-in account. The balance test
 * starts a recharge with the default payment result and then with one set through
 * i.setNextResultForTest, and the screen finishes only after the second.
 */
package com.draroren.yishenghuo.ui.view;

import static com.draroren.yishenghuo.ui.view.ProfileTestSupport.text;
import static com.draroren.yishenghuo.ui.view.ProfileTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.i;

import com.draroren.yishenghuo.AppTestSupport;
import com.draroren.yishenghuo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Change password (D4), points (D1), balance and recharge (D2). */
@RunWith(RobolectricTestRunner.class)
public class PasswordPointsJobTest {

	/**
	 * Fills all three fields before clicking, so each call fully replaces the previous attempt's
	 * input. Returns the latest toast, which is still the earlier one if this click shows none.
	 */
	private static String submit(Activity activity, String old, String fresh, String repeat) {
		type(activity, R.id.update_pass_layout_oldpsw, old);
		type(activity, R.id.update_pass_layout_newpsw, fresh);
		type(activity, R.id.update_pass_layout_renewpsw, repeat);
		activity.findViewById(R.id.update_pass_layout_verification_btn).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void passwordChangeChecksInOrderAndLoginThenTakesTheNewOne() throws Exception {
		String uid = ProfileTestSupport.loginNewUser();
		BaseFragment user = new BaseFragment();
		Activity activity = Robolectric.buildActivity(UpdatePassActivity.class).setup().get();
		String account = BaseActivity.readUserInfo(activity).getAccount();
		// Each case fills in just enough to get past the rules before it, so the messages show the
		// check order: empty old, empty new, empty repeat, wrong old, length 6 to 16, same as old,
		// then mismatch. The wrong old password is reported before any length check, and "65432"
		// has five characters, so it fails the length rule.
		assertEquals("请输入原密码", submit(activity, "", "", ""));
		assertEquals("请输入新密码", submit(activity, "123456", "", ""));
		assertEquals("请输入确认密码", submit(activity, "123456", "654321", ""));
		assertEquals("原密码错误", submit(activity, "111111", "654321", "654321"));
		assertEquals("请输入6~16位的新密码", submit(activity, "123456", "65432", "65432"));
		assertEquals("新密码不可以与原密码相同", submit(activity, "123456", "123456", "123456"));
		assertEquals("密码与确认密码不一致", submit(activity, "123456", "654321", "654320"));
		// None of the rejected submissions closes the screen.
		assertFalse(activity.isFinishing());
		ProfileTestSupport.plainHttpDown(); // the passwords go over https
		submit(activity, "123456", "654321", "654321");
		// The screen closes only once the server has accepted the change, so the test polls for
		// it.
		AppTestSupport.waitFor(activity::isFinishing);
		assertTrue(activity.isFinishing());

		((BaseActivity) activity).clearLoginState();
		// After the login state is cleared, a login with the new password succeeds. The stored
		// password and user id then match the account created at the start, so the change updated
		// that user.
		AppTestSupport.login(account, "654321");
		assertEquals("654321", user.loadPassword(activity));
		assertEquals(uid, BaseActivity.readUserInfo(activity).getUserId());
	}

	@Test
	public void pointsShowTheStoredIntegralOrNotLoggedIn() throws Exception {
		// backend() resets the stub and restores plain http. This screen is built before any
		// login, so it shows the logged-out label.
		AppTestSupport.backend();
		Activity out = Robolectric.buildActivity(IntegralActivity.class).setup().get();
		assertEquals("未登录", text(out, R.id.integral_balance));

		AppTestSupport.login("13800000000", "123456");
		Activity activity = Robolectric.buildActivity(IntegralActivity.class).setup().get();
		// Waits for the number alone because the label is filled only after the request returns,
		// then checks the whole sentence.
		AppTestSupport.waitFor(() -> text(activity, R.id.integral_balance).contains("120"));
		assertEquals("亲，您现在拥有120积分哦！", text(activity, R.id.integral_balance));
		// The buy row only shows a toast.
		activity.findViewById(R.id.integral_buy_rl).performClick();
		assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void balanceShowsHistoryAndARechargeStaysUnpaidUntilAlipayConfirms() throws Exception {
		// A fresh user has no history, so the empty-state view appears and the balance reads 0.00.
		ProfileTestSupport.loginNewUser();
		Activity activity = Robolectric.buildActivity(MineBalanceActivity.class).setup().get();
		AppTestSupport.waitFor(() -> activity.findViewById(R.id.balance_no_data).isShown());
		assertEquals("0.00", text(activity, R.id.balance_amount));
		activity.findViewById(R.id.balance_recharge_btn).performClick();
		assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
		type(activity, R.id.balance_recharge_amount, "1234");
		// The field reformats the typed digits with the last two as decimals, so 1234 becomes
		// 12.34.
		assertEquals("12.34", text(activity, R.id.balance_recharge_amount));
		activity.findViewById(R.id.balance_recharge_btn).performClick();
		ListView list = activity.findViewById(R.id.balance_list);
		// The recharge is added to the list before payment. With the default payment result, a
		// failure toast shows and the row stays marked unpaid.
		AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		View row = ProfileTestSupport.row(list, 0);
		assertEquals("充值：12.34", ((TextView) row.findViewById(R.id.balance_item_pay)).getText().toString());
		assertEquals("未支付", ((TextView) row.findViewById(R.id.balance_item_paystatus)).getText().toString());

		// With this result set for the next payment, the same recharge click ends with the screen
		// finishing.
		i.setNextResultForTest("9000");
		activity.findViewById(R.id.balance_recharge_btn).performClick();
		AppTestSupport.waitFor(activity::isFinishing);
		assertTrue(activity.isFinishing());
	}
}
