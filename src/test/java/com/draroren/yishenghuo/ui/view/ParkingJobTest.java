/*
 * Tests the parking screens with a Bluetooth adapter that is turned on and a fake lock found
 * through the LE scan callback. The lock state is read and blocked through LockManager. Adding a
 * lock runs through the scanner screen, whose result is handed back to the list screen by hand.
 * Every test first opens the lock list and waits for its rows. Popups are reached through the
 * application shadow, and form errors appear as toasts or dialogs.
 */
package com.draroren.yishenghuo.ui.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.draroren.yishenghuo.AppTestSupport;
import com.draroren.yishenghuo.R;
import com.pshare.psharelib.LockManager;
import com.scanner.QrCamera;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Parking lock control, my parking locks and the scanner. */
@RunWith(RobolectricTestRunner.class)
public class ParkingJobTest {

	/**
	 * Address of the fake lock reported to the scan callback and checked in LockManager.
	 */
	private static final String MAC = "00:11:22:33:44:55";

	@Before
	public void loggedInWithBluetooth() throws Exception {
		AppTestSupport.login("13800000000", "123456");
		// Bluetooth must be enabled or the parking screen does not start a scan.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
	}

	/**
	 * Called first in every test, so the user's lock list has loaded once before anything else
	 * runs.
	 */
	private MineParkingLockActivity myLocks(Intent intent) throws Exception {
		MineParkingLockActivity screen = Robolectric.buildActivity(MineParkingLockActivity.class, intent).setup().get();
		ListView list = screen.findViewById(R.id.mine_parking_lock_list);
		AppTestSupport.waitFor(() -> list.getCount() > 0);
		return screen;
	}

	private static void type(PopupWindow popup, int id, String text) {
		((EditText) popup.getContentView().findViewById(id)).setText(text);
	}

	@Test
	public void foundLockConnectsLowersAndExitsWith40() throws Exception {
		myLocks(null);
		ParkingActivity parking = Robolectric.buildActivity(ParkingActivity.class).setup().get();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothDevice lock = adapter.getRemoteDevice(MAC);
		shadowOf(lock).setName("PSHARE-LOCK");
		// Calls the registered LE scan callback directly with the named fake device, signal -60
		// and an empty scan record, as if the scan had found it.
		shadowOf(adapter).getLeScanCallbacks().iterator().next().onLeScan(lock, -60, new byte[0]);
		TextView hint = parking.findViewById(R.id.parking_lock_hint);
		AppTestSupport.waitFor(() -> "点击按钮即可降下车位锁".equals(hint.getText().toString()));
		// The first click lowers the lock, which sets its LockManager state to "1" and changes the
		// hint to the raise prompt.
		parking.findViewById(R.id.parking_lock_img).performClick();
		AppTestSupport.waitFor(() -> "点击按钮即可升起车位锁".equals(hint.getText().toString()));
		assertEquals("1", LockManager.stateOf(MAC));
		// With the lock blocked, raising fails with the obstacle dialog and the hint stays on the
		// raise prompt.
		LockManager.setBlocked(MAC, true);
		parking.findViewById(R.id.parking_lock_img).performClick();
		AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("车位锁上方有障碍物，无法升起", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("点击按钮即可升起车位锁", hint.getText().toString());
		// The back button asks for confirmation. Confirming finishes the screen with result code
		// 40.
		parking.findViewById(R.id.left_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppTestSupport.waitFor(parking::isFinishing);
		assertEquals(40, shadowOf(parking).getResultCode());
	}

	@Test
	public void noLockNearbyEndsTheScanWithANotice() throws Exception {
		myLocks(null);
		Robolectric.buildActivity(ParkingActivity.class).setup();
		// Advancing 11 seconds with no scan result ends the scan with the no-device notice.
		ShadowLooper.idleMainLooper(11, java.util.concurrent.TimeUnit.SECONDS);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("附近没有设备"));
	}

	@Test
	public void addingAScannedLockChecksTheFormAndTheOfflineCode() throws Exception {
		// The "add" extra opens the add popup once the list has loaded.
		MineParkingLockActivity screen = myLocks(new Intent().putExtra("add", "1"));
		AppTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.parking_btn_scan).performClick();
		Intent request = shadowOf(screen).getNextStartedActivity();
		ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, request).setup().get();
		// Feeds a code to the scanner, which then finishes with it. Robolectric does not route
		// results between separately built activities, so the result is delivered to the list
		// screen by hand.
		QrCamera.present("CL0002");
		AppTestSupport.waitFor(scan::isFinishing);
		shadowOf(screen).receiveResult(request, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
		popup.getContentView().findViewById(R.id.parking_btn_save).performClick();
		// Saving without a name fails locally. A wrong offline code is rejected only after the
		// request, and the right one adds the lock as the user's second entry.
		assertEquals("请输入设备备注名", ShadowToast.getTextOfLatestToast());
		type(popup, R.id.parking_ed_name, "2号车位");
		type(popup, R.id.parking_ed_offline, "X");
		popup.getContentView().findViewById(R.id.parking_btn_save).performClick();
		AppTestSupport.waitFor(() -> "设备号或离线码错误".equals(ShadowToast.getTextOfLatestToast()));
		type(popup, R.id.parking_ed_offline, "B-002");
		popup.getContentView().findViewById(R.id.parking_btn_save).performClick();
		AppTestSupport.waitFor(screen::isFinishing);
		assertEquals(2, ((ListView) screen.findViewById(R.id.mine_parking_lock_list)).getCount());
		assertEquals("00:11:22:33:44:66", AppTestSupport.backend().user("13800000000").getJSONArray("car_lock_lists").getJSONObject(1).getString("app_mac"));
	}

	@Test
	public void renameIsConfirmedThenStored() throws Exception {
		MineParkingLockActivity screen = myLocks(null);
		ListView list = screen.findViewById(R.id.mine_parking_lock_list);
		shadowOf(list).performItemClick(0);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// A lone space is rejected like an empty name.
		type(popup, R.id.mine_parking_lock_ed_rename, " ");
		popup.getContentView().findViewById(R.id.mine_parking_lock_btn_next).performClick();
		assertEquals("请输入设备备注名", ShadowToast.getTextOfLatestToast());
		type(popup, R.id.mine_parking_lock_ed_rename, "我的车位");
		popup.getContentView().findViewById(R.id.mine_parking_lock_btn_next).performClick();
		// Saving asks for confirmation first. The row text only has to end with the new name.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppTestSupport.waitFor(() -> list.getCount() > 0 && ((TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.mine_parking_lock_item_layout_name)).getText().toString().endsWith("我的车位"));
		assertEquals("我的车位", AppTestSupport.backend().user("13800000000").getJSONArray("car_lock_lists").getJSONObject(0).getString("device_name"));
	}
}
