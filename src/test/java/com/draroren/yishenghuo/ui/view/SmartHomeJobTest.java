/*
 * Runs the Orvibo smart-home screens against HomeMateCloud and its UserApi, DeviceApi and
 * LocalDataApi, and reads results back from LocalDataApi's device status and timing records. Each
 * test starts from a reset cloud, an app login and a separate Orvibo login whose uid is captured
 * in the one-slot array. Device screens get that uid either from the "login_info" preferences,
 * which screenSavesUid writes, or from the intent extras deviceIntent builds after pairing a
 * device; some tests supply both. Asynchronous replies are awaited with AppTestSupport.waitFor
 * before asserting.
 */
package com.draroren.yishenghuo.ui.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draroren.yishenghuo.AppTestSupport;
import com.draroren.yishenghuo.R;
import com.orvibo.homemate.api.DeviceApi;
import com.orvibo.homemate.api.HomeMateCloud;
import com.orvibo.homemate.api.LocalDataApi;
import com.orvibo.homemate.api.UserApi;
import com.orvibo.homemate.bo.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Smart home: Orvibo password by hand, device list and control, settings, adding. */
@RunWith(RobolectricTestRunner.class)
public class SmartHomeJobTest {

	/**
	 * One-element array so the login callback lambda can store the uid; it stays null until the
	 * Orvibo login reply arrives.
	 */
	private final String[] uid = new String[1];

	@Before
	public void loggedInWithAHub() throws Exception {
		// Clears cloud state left by the previous test, so paired devices, statuses and timers
		// start empty.
		HomeMateCloud.reset();
		AppTestSupport.login("13800000000", "123456");
		// the Orvibo account was made elsewhere with a password of its own
		UserApi.login("13800000000", null, "orvibo-pw", 0, e -> uid[0] = e.getUid());
		// Every test needs the uid, so setup waits until the login callback has filled it.
		AppTestSupport.waitFor(() -> uid[0] != null);
	}

	/**
	 * Builds the screen with the given intent (null for none) and runs it through its full setup
	 * lifecycle.
	 */
	private static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void passwordByHandRetriesThenOpensTheDevices() throws Exception {
		OriverPwdActivity screen = start(OriverPwdActivity.class, null);
		((EditText) screen.findViewById(R.id.oriver_pwd_ed)).setText("123456");
		screen.findViewById(R.id.oriver_pwd_btn).performClick();
		// The app password "123456" is not the Orvibo password, so the first attempt fails with
		// the "密码错误" (wrong password) toast and the screen stays open for a retry.
		AppTestSupport.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.oriver_pwd_ed)).setText("orvibo-pw");
		screen.findViewById(R.id.oriver_pwd_btn).performClick();
		AppTestSupport.waitFor(screen::isFinishing);
		assertEquals(MySmartDeviceActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// On success the screen stores the Orvibo uid under "uid" in "login_info", the same key
		// screenSavesUid writes by hand.
		assertEquals(uid[0], screen.getSharedPreferences("login_info", 0).getString("uid", null));
	}

	@Test
	public void addedCurtainIsListedAndOpensAndCloses() throws Exception {
		screenSavesUid();
		AddCurtainTvActivity add = start(AddCurtainTvActivity.class, null);
		add.findViewById(R.id.add_step_btn).performClick();
		// The first step button moves to step two; the curtain is paired only once step2Fragment
		// exists.
		AppTestSupport.waitFor(() -> add.step2Fragment != null);
		HomeMateCloud.pairDevice(new Device("c1", "客厅窗帘", 8));
		TextView confirm = add.findViewById(R.id.add_step_btn);
		// The button text turning to "完成" (done) shows the paired curtain was picked up.
		AppTestSupport.waitFor(() -> "完成".equals(confirm.getText().toString()));
		confirm.performClick();
		// The add screen finishes with result code 1996, which the assertion pins exactly.
		assertEquals(1996, shadowOf(add).getResultCode());

		MySmartDeviceActivity list = start(MySmartDeviceActivity.class, null);
		ListView devices = list.findViewById(R.id.mysm_list);
		// The curtain is the only paired device, so it sits at position 0 and opens the curtain
		// control screen with its name in "devicename".
		shadowOf(devices).performItemClick(0);
		Intent control = shadowOf(list).getNextStartedActivity();
		assertEquals(DeviceCurtainTVControlActivity.class.getName(), control.getComponent().getClassName());
		assertEquals("客厅窗帘", control.getStringExtra("devicename"));
		DeviceCurtainTVControlActivity curtain = start(DeviceCurtainTVControlActivity.class, control);
		curtain.findViewById(R.id.open_btn).performClick();
		// Open is awaited until value1 reaches 100; stop then brings it to 50, both read from
		// LocalDataApi for the same uid and device id.
		AppTestSupport.waitFor(() -> LocalDataApi.getDeviceStatus(uid[0], "c1").getValue1() == 100);
		curtain.findViewById(R.id.stop_btn).performClick();
		AppTestSupport.waitFor(() -> LocalDataApi.getDeviceStatus(uid[0], "c1").getValue1() == 50);
		assertEquals(50, LocalDataApi.getDeviceStatus(uid[0], "c1").getValue1());
	}

	/**
	 * OriverPwdActivity is opened only to get a Context; the uid is committed synchronously so
	 * screens started right after can read it.
	 */
	private void screenSavesUid() {
		start(OriverPwdActivity.class, null).getSharedPreferences("login_info", 0).edit().putString("uid", uid[0]).commit();
	}

	/**
	 * Searches for and pairs a device under the current uid, then builds an explicit intent for
	 * the given screen carrying uid, deviceid, devicename and devicetype; the type goes in as a
	 * String, so 29 becomes "29".
	 */
	private Intent deviceIntent(Class<?> screen, String id, String name, int type) {
		DeviceApi.searchNewDevice(uid[0], null);
		HomeMateCloud.pairDevice(new Device(id, name, type));
		return new Intent().setClassName("com.draroren.yishenghuo", screen.getName()).putExtra("uid", uid[0])
				.putExtra("deviceid", id).putExtra("devicename", name).putExtra("devicetype", "" + type);
	}

	@Test
	public void socketSwitchesAndOfflineIsRefused() throws Exception {
		screenSavesUid();
		DeviceControlActivity socket = start(DeviceControlActivity.class, deviceIntent(DeviceControlActivity.class, "s1", "插座", 29));
		socket.findViewById(R.id.bt).performClick();
		// A click while online changes the socket's value1 to 0, which the test waits for.
		AppTestSupport.waitFor(() -> LocalDataApi.getDeviceStatus(uid[0], "s1").getValue1() == 0);
		assertEquals(0, LocalDataApi.getDeviceStatus(uid[0], "s1").getValue1());
		// Once the cloud marks the socket offline, the same click is refused with the "该设备已离线"
		// (device offline) toast.
		HomeMateCloud.setOnline("s1", false);
		socket.findViewById(R.id.bt).performClick();
		assertEquals("该设备已离线", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void renameAndDeleteReturnTheirResults() throws Exception {
		// The same intent is reused for the rename and the delete screen, so both act on device
		// "s2".
		Intent intent = deviceIntent(SDSettingActivity.class, "s2", "插座", 29);
		SDSettingActivity settings = start(SDSettingActivity.class, intent);
		((EditText) settings.findViewById(R.id.sd_name)).setText("卧室插座");
		settings.findViewById(R.id.right_btn).performClick();
		AppTestSupport.waitFor(settings::isFinishing);
		// The two paths return different result codes: 12 for the rename here and 11 for the
		// delete below.
		assertEquals(12, shadowOf(settings).getResultCode());
		// s2 is the only device under this uid, so index 0 is it.
		assertEquals("卧室插座", LocalDataApi.getAllDevices(uid[0]).get(0).getDeviceName());
		SDSettingActivity delete = start(SDSettingActivity.class, intent);
		delete.findViewById(R.id.sd_delete).performClick();
		((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog()).getButton(-1).performClick();
		AppTestSupport.waitFor(delete::isFinishing);
		assertEquals(11, shadowOf(delete).getResultCode());
		assertTrue(LocalDataApi.getAllDevices(uid[0]).isEmpty());
	}

	@Test
	public void timerIsAddedListedAndPaused() throws Exception {
		Intent lamp = deviceIntent(ChangeSMMultiFunctionTimerActivity.class, "l1", "台灯", 19);
		ChangeSMTimerActivity add = start(ChangeSMMultiFunctionTimerActivity.class, lamp);
		((android.widget.TimePicker) add.findViewById(R.id.timer_time)).setHour(7);
		((android.widget.TimePicker) add.findViewById(R.id.timer_time)).setMinute(0);
		((android.view.ViewGroup) add.findViewById(R.id.timer_week)).getChildAt(0).performClick();
		// The picker is set to 07:00 and the first weekday child is ticked before saving.
		add.findViewById(R.id.timer_save).performClick();
		AppTestSupport.waitFor(add::isFinishing);
		DeviceTimeActivity timers = start(DeviceTimeActivity.class, lamp);
		ListView list = timers.findViewById(R.id.device_time_list);
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("07:00", ((TextView) row.findViewById(R.id.layout_devicetime_time)).getText().toString());
		// The row shows the time zero-padded and the action with the chosen day, "打开(周一)" (open,
		// Monday), matching the first weekday child.
		assertEquals("打开(周一)", ((TextView) row.findViewById(R.id.layout_devicetime_ps)).getText().toString());
		row.findViewById(R.id.layout_devicetime_cb).performClick();
		// The row's checkbox pauses the timer: getIsPause on the stored timing goes to 1.
		AppTestSupport.waitFor(() -> LocalDataApi.getTimings(uid[0], "l1").get(0).getIsPause() == 1);
		assertEquals(1, LocalDataApi.getTimings(uid[0], "l1").get(0).getIsPause());
		shadowOf(list).performItemClick(0);
		Intent edit = shadowOf(timers).getNextStartedActivity();
		// Tapping the row opens the editor with the stored timing's fields; the week extra is 1
		// for the single day chosen above.
		assertEquals("254", edit.getStringExtra("pro"));
		assertEquals(1, edit.getIntExtra("week", 0));
	}

	@Test
	public void pickedColourIsSentToTheLamp() throws Exception {
		screenSavesUid();
		DeviceRGBLampControlActivity lamp = start(DeviceRGBLampControlActivity.class, deviceIntent(DeviceRGBLampControlActivity.class, "l2", "彩灯", 19));
		android.view.View picker = lamp.findViewById(R.id.rgb_color_pick);
		// a touch on the right of the ring: red (hue 0, full saturation, lightness 0.5)
		picker.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, picker.getWidth(), picker.getHeight() / 2f, 0));
		// The touch is an ACTION_UP at the right edge at half height; the lamp status is awaited
		// until value3 reaches 240, then value2 is checked for 119.
		AppTestSupport.waitFor(() -> LocalDataApi.getDeviceStatus(uid[0], "l2").getValue3() == 240);
		assertEquals(119, LocalDataApi.getDeviceStatus(uid[0], "l2").getValue2());
		assertEquals(240, LocalDataApi.getDeviceStatus(uid[0], "l2").getValue3());
	}

	@Test
	public void smartHostSetupWaitsForTheHost() throws Exception {
		screenSavesUid();
		AddSmartHostActivity host = start(AddSmartHostActivity.class, null);
		host.findViewById(R.id.add_step_btn).performClick();
		// An empty SSID stops the flow at step one with the "请输入Wi-Fi名称" (enter Wi-Fi name) toast.
		assertEquals("请输入Wi-Fi名称", ShadowToast.getTextOfLatestToast());
		((EditText) host.findViewById(R.id.add_step_ssid)).setText("home");
		host.findViewById(R.id.add_step_btn).performClick();
		// Idling the main looper lets the setup step posted by the click start before the host is
		// paired.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		HomeMateCloud.pairDevice(new Device("h1", "智能主机", 1));
		AppTestSupport.waitFor(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
		// The host appearing brings up a dialog; its positive button (-1) finishes the screen with
		// RESULT_OK.
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
		AppTestSupport.waitFor(host::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
	}
}
