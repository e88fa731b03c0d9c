/*
 * Covers the camera feature: getting the video access token, the camera list it leads to, the
 * alarm notifier and the plain video web page. The token test hosts a BaseFragment in an ordinary
 * activity and overrides openEZDeviceMain, so reaching the camera screen only sets a flag. The
 * camera list and the notifier are then built separately. Alarms go through the shared
 * AlarmLogInfoManager, whose list the notifier's clear button empties.
 */
package com.draroren.yishenghuo.ui.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.draroren.yishenghuo.AppTestSupport;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.ez.ui.EZDeviceMainActivity;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.alarm.AlarmLogInfoManager;
import com.videogo.openapi.EZOpenSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Security video, the camera alarm notifier and the video web page. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobTest {

	@Test
	public void accessTokenOpensTheCameraListAndItsAlarms() throws Exception {
		AppTestSupport.login("13800000000", "123456");
		// Registers one camera so the list below has one row; the alarms use the same serial.
		EZOpenSDK.addCamera("C001", "小区大门");
		OriverPwdActivity host = Robolectric.buildActivity(OriverPwdActivity.class).setup().get();
		// A one-element array lets the anonymous fragment set a flag that the wait below can read.
		boolean[] opened = new boolean[1];
		BaseFragment fragment = new BaseFragment() {
			@Override
			protected void openEZDeviceMain() {
				opened[0] = true;
			}
		};
		host.addFragment(fragment);
		// Runs posted main-thread work so the fragment is attached before it asks for a token.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		fragment.requestAccessToken();
		AppTestSupport.waitFor(() -> opened[0]);
		// Getting the token also stores it on the user's record on the server.
		assertTrue(AppTestSupport.backend().user("13800000000").has("video_access_token"));
		EZDeviceMainActivity cameras = Robolectric.buildActivity(EZDeviceMainActivity.class).setup().get();
		assertEquals(1, ((ListView) cameras.findViewById(R.id.ez_list)).getCount());
		cameras.findViewById(R.id.ez_btn_alarm).performClick();
		Intent alarms = shadowOf(cameras).getNextStartedActivity();
		NotifierActivity notifier = Robolectric.buildActivity(NotifierActivity.class, alarms).setup().get();
		// Sends two alarms for that camera, the second with the flag set; after idling, the title
		// counts both.
		AlarmLogInfoManager.getInstance().receiveAlarm(notifier, new AlarmLogInfoEx("C001", "移动侦测", "2026-12-15 08:00", ""), false);
		AlarmLogInfoManager.getInstance().receiveAlarm(notifier, new AlarmLogInfoEx("C001", "设备离线", "2026-12-15 09:00", ""), true);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("报警消息（2）", ((TextView) notifier.findViewById(R.id.notifier_title)).getText().toString());
		// Clearing closes the notifier and empties the manager's alarm list.
		notifier.findViewById(R.id.notifier_clear).performClick();
		assertTrue(notifier.isFinishing());
		assertTrue(AlarmLogInfoManager.getInstance().getAlarmLogList().isEmpty());
	}

	@Test
	public void videoPageLoadsTheUrlAndCloses() {
		// The page loads the "url" extra as given, and its close button finishes it.
		VideoWebView page = Robolectric.buildActivity(VideoWebView.class,
				new Intent().putExtra("url", "http://service.example/video/live.html")).setup().get();
		WebView web = page.findViewById(R.id.video_web_view);
		assertEquals("http://service.example/video/live.html", shadowOf(web).getLastLoadedUrl());
		page.findViewById(R.id.video_close).performClick();
		assertTrue(page.isFinishing());
	}
}
