/*
 * Hosts MineFragment in a BaseActivity the way the main screen switches to it, then checks the tab
 * against the backend stub's user. The header, money figures and skill grid are loaded
 * asynchronously and waited on before asserting. Each row's click must start its own screen.
 * Screens started for a result are answered with receiveResult after the stub or the login state
 * has been changed first. This makes the tab's reload on return pick up the new state.
 */
package com.draroren.yishenghuo.ui.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import backend.BackendStub;

import com.draroren.yishenghuo.AppTestSupport;
import com.draroren.yishenghuo.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The mine tab (A1-A4, A6-A23 rows, A15 reload, A24-A25 gates) as MainActivity shows it. */
@RunWith(RobolectricTestRunner.class)
public class MineTabJobTest {

	private static String text(Activity host, int id) {
		return ((TextView) host.findViewById(id)).getText().toString();
	}

	/** The mine tab as MainActivity switches to it. */
	private static BaseActivity showMine() throws Exception {
		// The tab's views exist only after the fragment transaction runs, so callers wait for the
		// skill grid to appear.
		BaseActivity main = Robolectric.buildActivity(BaseActivity.class).setup().get();
		main.switchFragment(new MineFragment(main));
		AppTestSupport.waitFor(() -> main.findViewById(R.id.mine_gv_amend) != null);
		return main;
	}

	@Test
	public void headerMoneySkillsAndRowsOfTheLoggedInOwner() throws Exception {
		BackendStub backend = AppTestSupport.backend();
		AppTestSupport.login();
		JSONObject user = backend.user("13800000000");
		// Set before the tab loads, so the grid starts with one skill.
		user.put("skill_ids", "1");
		BaseActivity main = showMine();
		GridView skills = (GridView) main.findViewById(R.id.mine_gv_amend);
		String balance = backend.find("wallets", "user_uid", "1").getString("balance");
		// Waits for all three separate loads: the skill grid, the currency moving off its 0.00
		// default, and the balance matching the wallet.
		AppTestSupport.waitFor(() -> skills.getAdapter().getCount() == 1 && !text(main, R.id.mine_property_currency_num).equals("0.00")
				&& text(main, R.id.mine_balance_num).equals(balance));
		assertEquals("13800000000", text(main, R.id.mine_user_name));
		assertEquals(backend.find("property_coins", "user_id", "1").getString("user_cash_fee"), text(main, R.id.mine_property_currency_num));
		assertEquals(balance, text(main, R.id.mine_balance_num));

		// rows and screens are parallel arrays: rows[i] must start screens[i]. Adding a row means
		// adding its screen at the same index.
		int[] rows = { R.id.mine_property_currency_ll, R.id.mine_balance_ll, R.id.mine_ll_fuli, R.id.mine_integral_ll,
				R.id.mine_rl_collect, R.id.user_info_layout, R.id.mine_ll_order, R.id.mine_ll_pay, R.id.mine_layout_parking_lock,
				R.id.mine_ll_property_supermarket_orders, R.id.mine_rl_complain, R.id.mine_rl_repairs, R.id.mine_rl_visitor,
				R.id.mine_rl_expenses, R.id.mine_rl_release, R.id.mine_rl_release_carpooling, R.id.mine_rl_release_house };
		Class<?>[] screens = { MinePropertyCurrencyActivity.class, MineBalanceActivity.class, MineWelfareActivity.class,
				IntegralActivity.class, MineCollectionActivity.class, UpdatePersonalInfoActivity.class, OrderListActivity.class,
				MinePaymentListActivity.class, MineParkingLockActivity.class, PropertySupermarketOrdersActivity.class,
				MineContentrsActivity.class, MineRepairsActivity.class, MineVisitorActivity.class, WebViewActivity.class,
				MineReleaseListActivity.class, MineCarpoolingListActivity.class, MineReleaseHousingListActivity.class };
		for (int i = 0; i < rows.length; i++) {
			main.findViewById(rows[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// intent from its own click.
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}

		main.findViewById(R.id.mine_btn_amend).performClick();
		ShadowActivity.IntentForResult amend = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(UpdateSkillActivity.class.getName(), amend.intent.getComponent().getClassName());
		// Changed in the stub before the result is delivered, so the reload on RESULT_OK fetches
		// three skills.
		user.put("skill_ids", "1,2,3");
		shadowOf(main).receiveResult(amend.intent, Activity.RESULT_OK, new Intent());
		AppTestSupport.waitFor(() -> skills.getAdapter().getCount() == 3);
		assertEquals(3, skills.getAdapter().getCount());
	}

	/** Logged in from the tab's header row: the owner status is fetched, so the owner rows open their screens. */
	@Test
	public void afterLoggingInFromTheHeaderTheOwnerRowsOpen() throws Exception {
		AppTestSupport.backend();
		BaseActivity main = showMine();
		// The header row starts the login screen for a result while nobody is logged in.
		main.findViewById(R.id.user_info_layout).performClick();
		ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		// Logging in before the result is delivered makes the tab fetch the owner status on
		// return. After that, both owner rows open their screens instead of asking for login.
		AppTestSupport.login();
		shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
		main.findViewById(R.id.mine_rl_expenses).performClick();
		assertEquals(WebViewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.mine_ll_pay).performClick();
		assertEquals(MinePaymentListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void afterLogoutTheHeaderResetsAndRowsAskForLogin() throws Exception {
		AppTestSupport.login();
		BaseActivity main = showMine();
		AppTestSupport.waitFor(() -> text(main, R.id.mine_user_name).equals("13800000000"));
		main.findViewById(R.id.right_btn_img).performClick();
		ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(MineSetActivity.class.getName(), settings.intent.getComponent().getClassName());
		// Login state is cleared before the settings result arrives, so the header resets to its
		// logged-out text and 0.00.
		main.clearLoginState();
		shadowOf(main).receiveResult(settings.intent, Activity.RESULT_OK, new Intent());
		assertEquals("未登录", text(main, R.id.mine_user_name));
		assertEquals("0.00", text(main, R.id.mine_property_currency_num));
		main.findViewById(R.id.mine_ll_pay).performClick();
		ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		// Only the low 16 bits hold the request code. A request started from a fragment through
		// its host carries extra bits above them.
		assertEquals(1, login.requestCode & 0xffff);
	}
}
