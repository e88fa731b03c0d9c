/*
 * Drives the settings screen through Robolectric in two tests. The first logs in, checks the
 * password-change entry, then cancels and confirms logout and inspects what logout clears. The
 * second follows the share button into ShareActivity and the system chooser it launches. Neither
 * runs a started screen by itself: each started intent is read with getNextStartedActivity from
 * the shadow activity and, where needed, fed into a newly built activity.
 */
package com.draroren.yishenghuo.ui.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.draroren.yishenghuo.AppTestSupport;
import com.draroren.yishenghuo.GlobalConstants;
import com.draroren.yishenghuo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Settings and logout and sharing the app from them, as the mine tab opens them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

	/**
	 * The screen's fragment sits in the R.id.content container; the cast assumes it is a
	 * BaseFragment and throws ClassCastException otherwise.
	 */
	private static BaseFragment fragment(BaseActivity activity) {
		return (BaseFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
	}

	@Test
	public void passwordEntryAndLogoutClearingLoginAndVillage() throws Exception {
		AppTestSupport.login();
		MineSetActivity set = Robolectric.setupActivity(MineSetActivity.class);
		// Login happens before the activity is set up, so the fragment starts in the logged-in
		// state this assertion checks.
		assertFalse(fragment(set).isLoggedOut());
		set.findViewById(R.id.set_update_pass).performClick();
		assertEquals(UpdatePassActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());

		set.findViewById(R.id.set_logout).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The negative button only dismisses: the activity keeps running, which is why logout is
		// clicked a second time to get a fresh dialog.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertFalse(set.isFinishing());
		set.findViewById(R.id.set_logout).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs work posted by the positive button before the finishing
		// state and result code are read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(set.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
		assertEquals("", GlobalConstants.villageId);
		assertNull(set.getSharedPreferences("village_info", Context.MODE_PRIVATE).getString("village_id", null));
		// A new MineSetActivity built after logout also reports logged out, so the logout outlives
		// the finished instance.
		assertTrue(fragment(Robolectric.setupActivity(MineSetActivity.class)).isLoggedOut());
	}

	@Test
	public void shareSendsTheDownloadLink() throws Exception {
		MineSetActivity set = Robolectric.setupActivity(MineSetActivity.class);
		set.findViewById(R.id.set_share).performClick();
		Intent open = shadowOf(set).getNextStartedActivity();
		// The intent the settings screen started is replayed into a real ShareActivity, so its
		// extras are covered as well.
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, open).setup().get();
		share.findViewById(R.id.share_share_btn).performClick();
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the actual ACTION_SEND intent under EXTRA_INTENT; only the path suffix
		// of the shared text is checked, so the host part may vary.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/Jmobile/DownloadPage/index"));
	}
}
