/*
 * Builds MainActivity on the backend data and checks the shell around the tabs. That covers the
 * start-up service and screen width, switching among the five tab fragments, and the village
 * prompt before the door and goods tabs. It also covers the find tab's exchange list, the offered
 * app update and the double back press to exit. The helper shown idles the main looper so pending
 * fragment changes apply before the visible tab is read. Tests that add backend rows remove them
 * in finally.
 */
package com.draroren.yishenghuo.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.draroren.yishenghuo.AppTestSupport;
import com.draroren.yishenghuo.GlobalConstants;
import com.draroren.yishenghuo.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.orvibo.homemate.service.ViCenterService;

/** The main shell: start, the five tabs, the village gate, back twice to exit, the find tab and its goods exchange, the update check. */
@RunWith(RobolectricTestRunner.class)
public class MainShellJobTest {

	/**
	 * The backend data is prepared before the activity is built, since start-up already makes
	 * requests.
	 */
	private static MainActivity start() throws Exception {
		AppTestSupport.backend();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The tab screen the user sees. */
	private static BaseFragment shown(MainActivity main) {
		// Pending fragment transactions apply only when the looper runs, so it is idled before the
		// first added, unhidden tab is returned, or null if there is none.
		shadowOf(Looper.getMainLooper()).idle();
		for (BaseFragment tab : new BaseFragment[] { main.homeFragment, main.doorFragment, main.goodsFragment,
				main.findFragment, main.mineFragment }) {
			if (tab != null && tab.isAdded() && !tab.isHidden()) {
				return tab;
			}
		}
		return null;
	}

	@Test
	public void startShowsHomeAndTheTabsSwitchScreens() throws Exception {
		MainActivity main = start();
		// Starting the shell launches ViCenterService and records a positive screen width.
		assertEquals(ViCenterService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		assertTrue(GlobalConstants.screenWidth > 0);
		assertTrue(shown(main) instanceof HomeFragment);

		main.findViewById(R.id.find).performClick();
		FindFragment find = (FindFragment) shown(main);
		ListView ads = (ListView) find.getView().findViewById(R.id.find_list);
		AppTestSupport.waitFor(() -> ads.getAdapter().getCount() == 2);
		assertEquals(2, ads.getAdapter().getCount());
		main.findViewById(R.id.user).performClick();
		assertTrue(shown(main) instanceof MineFragment);
		main.findViewById(R.id.main).performClick();
		assertTrue(shown(main) instanceof HomeFragment);

		// Once user_status in user_info is 0, the find tab shows a dialog instead of switching.
		main.getSharedPreferences("user_info", 0).edit().putString("user_status", "0").commit();
		main.findViewById(R.id.find).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void doorAndGoodsTabsAskForAVillageFirst() throws Exception {
		// An empty villageId makes the door and goods tabs ask first; declining leaves the home
		// button checked.
		GlobalConstants.villageId = "";
		MainActivity main = start();
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.bottom);
		main.findViewById(R.id.door).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.id.main, tabs.getCheckedRadioButtonId());

		main.findViewById(R.id.goods).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent pick = shadowOf(main).getNextStartedActivity();
		assertEquals(SetVillageActivity.class.getName(), pick.getComponent().getClassName());
		// The village is set before the result with request code 2015 is delivered, so handling it
		// opens the goods tab.
		GlobalConstants.villageId = "1";
		shadowOf(main).receiveResult(pick, 2015, new Intent());
		assertTrue(shown(main) instanceof GoodsFragment);
	}

	@Test
	public void findTabOpensTheGoodsExchangeList() throws Exception {
		MainActivity main = start();
		main.findViewById(R.id.find).performClick();
		View exchange = shown(main).getView().findViewById(R.id.right_btn);
		assertEquals(View.VISIBLE, exchange.getVisibility());
		exchange.performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(CommoditySubstitueActivity.class.getName(), open.getComponent().getClassName());
		Activity list = Robolectric.buildActivity(CommoditySubstitueActivity.class, open).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.commodity_substitue_list_view);
		AppTestSupport.waitFor(() -> rows.getAdapter().getCount() > 2);
		assertTrue(rows.getAdapter().getCount() > 2);
	}

	@Test
	public void aNewerVersionOnTheServerIsOfferedAndItsPackageDownloaded() throws Exception {
		JSONArray versions = AppTestSupport.backend().table("app_versions");
		// A server version 2 above the local version 1 triggers the offer, and both versions are
		// stored in version_info.
		versions.put(new JSONObject().put("version", "2").put("url", "file:///tmp/yishenghuo-2.apk"));
		try {
			MainActivity main = start();
			AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			SharedPreferences stored = main.getSharedPreferences("version_info", 0);
			assertEquals("1", stored.getString("localVersion", null));
			assertEquals("2", stored.getString("serverVersion", null));
			// The services started at launch are cleared so the next started service read is the
			// download.
			shadowOf(main).clearStartedServices();
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Intent download = shadowOf(main).getNextStartedService();
			assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
			assertEquals("file:///tmp/yishenghuo-2.apk", download.getStringExtra("url"));
		} finally {
			versions.remove(versions.length() - 1);
		}
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() throws Exception {
		MainActivity main = start();
		// The first press only shows the toast; a second press within two seconds finishes the
		// activity.
		main.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}
