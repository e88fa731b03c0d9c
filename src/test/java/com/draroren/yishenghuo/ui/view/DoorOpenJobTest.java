/*
 * Checks opening a door over Bluetooth against a simulated BleLock. setUp logs in and turns
 * Bluetooth on; doorScreen writes the door list into the doorinfo preferences and taps the
 * cell-door entry, and the lock's advertise call then makes the entry screen start the matching
 * open screen. Door type 2 leads to OpenDoorHaoActivity and type 1 to OpenDoorActivity. Everything
 * runs on the paused main looper, so each step idles it explicitly, and the lock records opens and
 * received messages so the tests can count what reached the door.
 */
package com.draroren.yishenghuo.ui.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import backend.BackendStub;
import lock.BleLock;

import com.draroren.yishenghuo.AppTestSupport;
import com.draroren.yishenghuo.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Opening the cell door over Bluetooth: the lock board and the plain door controller. */
@RunWith(RobolectricTestRunner.class)
public class DoorOpenJobTest {

	/**
	 * Shared backend handle; the controller test reads it to find the entry record the app writes.
	 */
	private BackendStub backend;

	@Before
	public void setUp() throws Exception {
		backend = AppTestSupport.backend();
		AppTestSupport.login("13800000000", "123456");
		AppTestSupport.bluetoothOn();
	}

	/** The doors of the village, as the home screen stores them, and the screen for the door type. */
	private NoCardEntryActivity doorScreen(String doorType) {
		// Stores one door (num 1, index 0) under the keys the entry screen reads; commit writes
		// synchronously, so the activity created next already sees it.
		RuntimeEnvironment.getApplication().getSharedPreferences("doorinfo", 0).edit().putInt("num", 1)
				.putString("device0", "123456").putString("name0", "1栋1单元门").putString("door_type", doorType).commit();
		NoCardEntryActivity entry = Robolectric.setupActivity(NoCardEntryActivity.class);
		entry.findViewById(R.id.nocard_cell_door_layout).performClick();
		// Runs the main looper one second ahead so delayed work posted by the tap has run before a
		// lock advertises.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return entry;
	}

	/**
	 * Shared ending for a successful open: the screen closes itself and starts the web page for
	 * the OpenDoor index URL.
	 */
	private static void assertDoorOpenPage(android.app.Activity screen) {
		assertTrue(screen.isFinishing());
		Intent page = shadowOf(screen).getNextStartedActivity();
		assertEquals(OpenDoorWebActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("url").endsWith("/Jmobile/OpenDoor/index"));
	}

	private OpenDoorHaoActivity tapBoardLock(BleLock lock) {
		NoCardEntryActivity entry = doorScreen("2");
		lock.advertise();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		Intent open = shadowOf(entry).getNextStartedActivity();
		assertEquals(OpenDoorHaoActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(entry.isFinishing());

		OpenDoorHaoActivity screen = Robolectric.buildActivity(OpenDoorHaoActivity.class, open).setup().get();
		// Advancing nine seconds lets the screen's posted work finish, after which the open button
		// must be clickable.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertTrue(screen.findViewById(R.id.bt_open).isClickable());
		screen.findViewById(R.id.bt_open).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	@Test
	public void lockBoardOpensAfterStateQueryAndAuthorize() throws Exception {
		// With this password the board counts one open; the next test changes only the password
		// and expects none.
		BleLock lock = BleLock.board("0D:00:00:00:00:01", "DH010001E240", "12345678");
		OpenDoorHaoActivity screen = tapBoardLock(lock);
		assertEquals(1, lock.openCount());
		assertDoorOpenPage(screen);
	}

	@Test
	public void lockBoardKeepsTheDoorShutForAnotherPassword() throws Exception {
		BleLock lock = BleLock.board("0D:00:00:00:00:03", "DH010001E240", "87654321");
		tapBoardLock(lock);
		assertEquals(0, lock.openCount());
		// Exactly one message reaches the lock and no open follows it.
		assertEquals(1, lock.received().size());
	}

	@Test
	public void doorControllerOpensAndTheEntryIsRecorded() throws Exception {
		BleLock lock = BleLock.plain("0D:00:00:00:00:02", "1栋1单元门");
		NoCardEntryActivity entry = doorScreen("1");
		lock.advertise();
		shadowOf(Looper.getMainLooper()).idle();
		Intent open = shadowOf(entry).getNextStartedActivity();
		assertEquals("0D:00:00:00:00:02", open.getStringExtra("address"));
		assertEquals("1栋1单元门", open.getStringExtra("name"));
		// The entry record arrives in the background, so the backend is polled until a row for
		// user_uid 1 exists; its equipment_num holds the door name, not the address.
		AppTestSupport.waitFor(() -> backend.find("entry_records", "user_uid", "1") != null);
		assertEquals("1栋1单元门", backend.find("entry_records", "user_uid", "1").getString("equipment_num"));

		OpenDoorActivity screen = Robolectric.buildActivity(OpenDoorActivity.class, open).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.findViewById(R.id.bt_open).isClickable());
		screen.findViewById(R.id.bt_open).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, lock.openCount());
		assertDoorOpenPage(screen);
	}

	@Test
	public void doorControllerLinkLostOffersReconnect() throws Exception {
		BleLock lock = BleLock.plain("0D:00:00:00:00:04", "1栋1单元门");
		NoCardEntryActivity entry = doorScreen("1");
		lock.advertise();
		shadowOf(Looper.getMainLooper()).idle();
		OpenDoorActivity screen = Robolectric.buildActivity(OpenDoorActivity.class, shadowOf(entry).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Dropping the link must disable the open button and show the disconnect dialog.
		lock.dropLink();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(screen.findViewById(R.id.bt_open).isClickable());
		android.app.AlertDialog lost = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("与大门的连接已断开", shadowOf(lost).getMessage().toString());
		// The positive button reconnects; afterwards the button is clickable again and one tap
		// opens the door once.
		lost.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.findViewById(R.id.bt_open).isClickable());
		screen.findViewById(R.id.bt_open).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, lock.openCount());
	}
}
