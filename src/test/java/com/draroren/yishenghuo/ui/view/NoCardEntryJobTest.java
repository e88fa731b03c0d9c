/*
 * Opens the door screen with door details written into the "doorinfo" preferences, then checks
 * each path. With no doors, a dialog explains why. With doors, the BLE scan times out with a
 * not-found dialog, or stops at once when the phone has no BLE. The lift popup requires the
 * owner's stored phone before a lift request is stored. Tapping the property or security phone
 * shows a call confirmation. setUp logs in and turns Bluetooth on first, so each test reaches the
 * scanning paths.
 */
package com.draroren.yishenghuo.ui.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendStub;

import com.draroren.yishenghuo.AppTestSupport;
import com.draroren.yishenghuo.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The door screen's other jobs: no door, lift, calls, and no door in reach. */
@RunWith(RobolectricTestRunner.class)
public class NoCardEntryJobTest {

	/**
	 * Filled in setUp and read by tests that check what the screen stored.
	 */
	private BackendStub backend;

	@Before
	public void setUp() throws Exception {
		backend = AppTestSupport.backend();
		AppTestSupport.login("13800000000", "123456");
		AppTestSupport.bluetoothOn();
	}

	/**
	 * Preferences are written before the activity is created because the screen reads them during
	 * setup. They hold the door count, one device and name at index 0, the door type and the
	 * message.
	 */
	private NoCardEntryActivity open(String doorType, int doors, String msg) {
		RuntimeEnvironment.getApplication().getSharedPreferences("doorinfo", 0).edit().putInt("num", doors)
				.putString("device0", "123456").putString("name0", "1栋1单元门").putString("door_type", doorType)
				.putString("msg", msg).commit();
		return Robolectric.setupActivity(NoCardEntryActivity.class);
	}

	private static String latestDialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void cellDoorWithoutDoorsSaysWhy() {
		// With zero doors the click shows the stored message instead of scanning. The dialog's
		// positive button then opens the web view.
		NoCardEntryActivity unpaid = open("2", 0, "您所在的小区尚未开通门禁服务，缴费后即可使用");
		unpaid.findViewById(R.id.nocard_cell_door_layout).performClick();
		assertEquals("您所在的小区尚未开通门禁服务，缴费后即可使用", latestDialogMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// The button's click handler is posted, so the main looper must run before the started
		// activity is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(WebViewActivity.class.getName(), shadowOf(unpaid).getNextStartedActivity().getComponent().getClassName());
		open("0", 0, "你所在的小区暂不支持该功能").findViewById(R.id.nocard_cell_door_layout).performClick();
		assertEquals("你所在的小区暂不支持该功能", latestDialogMessage());
	}

	@Test
	public void noDoorInReachIsReported() {
		// With one door a scan starts. For type "1" it ends within 11 seconds, and for type "2"
		// within 51, each with the same not-found dialog.
		NoCardEntryActivity plain = open("1", 1, null);
		plain.findViewById(R.id.nocard_cell_door_layout).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertEquals("未找到您可以开的门", latestDialogMessage());
		NoCardEntryActivity board = open("2", 1, null);
		board.findViewById(R.id.nocard_cell_door_layout).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
		assertEquals("未找到您可以开的门", latestDialogMessage());
		// Not finding a door leaves both screens open.
		assertFalse(plain.isFinishing() || board.isFinishing());
	}

	@Test
	public void cellDoorWithoutBleOnlySaysSo() {
		// Without the BLE feature the click only shows a dialog, and the fragment's scanning flag
		// stays false.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
		NoCardEntryActivity entry = open("1", 1, null);
		entry.findViewById(R.id.nocard_cell_door_layout).performClick();
		assertEquals("您的手机不支持该功能", latestDialogMessage());
		assertFalse(((NoCardEntryFragmentBLE) entry.getSupportFragmentManager().findFragmentById(R.id.content)).scanning);
	}

	@Test
	public void liftNeedsTheOwnersPhone() throws Exception {
		NoCardEntryActivity entry = open("1", 1, null);
		entry.findViewById(R.id.nocard_lift_layout).performClick();
		// The BLE fragment sits in R.id.content. Its popupWindow field is read directly to reach
		// the phone input.
		NoCardEntryFragmentBLE fragment = (NoCardEntryFragmentBLE) entry.getSupportFragmentManager().findFragmentById(R.id.content);
		EditText phone = fragment.popupWindow.getContentView().findViewById(R.id.ed_phone);
		// An empty phone is rejected locally with a toast before any request.
		fragment.popupWindow.getContentView().findViewById(R.id.ok).performClick();
		assertEquals("请输入业主预留电话", ShadowToast.getTextOfLatestToast());
		phone.setText("13800000009");
		System.setProperty("http.proxyPort", "1"); // plain http fails from here on: the user id and phone go over https
		fragment.popupWindow.getContentView().findViewById(R.id.ok).performClick();
		// The popup closes at once. The wrong-phone result only arrives later as a toast.
		assertFalse(fragment.popupWindow.isShowing());
		AppTestSupport.waitFor(() -> "业主预留电话不正确".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("业主预留电话不正确", ShadowToast.getTextOfLatestToast());
		// Reopening the popup and entering the logged-in user's phone stores a lift request with
		// enter_type_id "2".
		entry.findViewById(R.id.nocard_lift_layout).performClick();
		((EditText) fragment.popupWindow.getContentView().findViewById(R.id.ed_phone)).setText("13800000000");
		fragment.popupWindow.getContentView().findViewById(R.id.ok).performClick();
		AppTestSupport.waitFor(() -> backend.find("lift_requests", "user_id", "1") != null);
		assertEquals("2", backend.find("lift_requests", "user_id", "1").getString("enter_type_id"));
		backend.useAsProxy();
	}

	@Test
	public void propertyAndSecurityCanBeCalled() {
		NoCardEntryActivity entry = open("2", 1, null);
		// The property number comes from the logged-in user's data. Each phone tap shows a dialog
		// asking to call that number rather than dialing directly.
		assertEquals("0431-88880001", ((TextView) entry.findViewById(R.id.property_tel)).getText().toString());
		entry.findViewById(R.id.nocard_property_phone_layout).performClick();
		assertEquals("拨打电话 0431-88880001", latestDialogMessage());
		entry.findViewById(R.id.nocard_security_phone_btn).performClick();
		assertEquals("拨打电话 0431-88880003", latestDialogMessage());
	}
}
