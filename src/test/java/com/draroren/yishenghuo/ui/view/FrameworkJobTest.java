/*
 * Exercises helper methods on BaseFragment and the activity, with LoginActivity serving only as a
 * host whose content fragment is a BaseFragment. Each test calls a helper, drives the dialog it
 * shows through ShadowAlertDialog, and inspects the Intent or toast that results. confirm idles
 * the main looper after pressing OK so work posted by the click has run before the checks.
 */
package com.draroren.yishenghuo.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;

import com.alipay.sdk.app.i;
import com.draroren.yishenghuo.AppTestSupport;
import com.draroren.yishenghuo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The framework jobs other screens call: call dialogs, photo chooser, pay. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkJobTest {

	private LoginActivity activity;
	private BaseFragment fragment;

	@Before
	public void openScreen() {
		activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The cast fails if the host's content fragment is not a BaseFragment.
		fragment = (BaseFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
	}

	private AlertDialog latestDialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private void confirm() {
		latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void callDialogsDialTheNumberOrSayThereIsNone() {
		// A call first asks for confirmation; only after OK is an ACTION_CALL Intent with a tel:
		// URI started.
		fragment.callPhone("043188886666", activity);
		confirm();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:043188886666", call.getDataString());

		// An empty number still shows the dialog, but confirming shows a toast and starts nothing.
		activity.callPhone("");
		confirm();
		assertEquals("亲！没有电话号哦！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void photoChooserStartsGalleryAndCameraWithRequest17() {
		fragment.showPhotoChooser(activity);
		shadowOf(latestDialog()).clickOnItem(0);
		ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		// Requests started from a fragment carry the fragment's index in the upper 16 bits, so the
		// mask leaves the request code the fragment passed.
		assertEquals(17, gallery.requestCode & 0xffff);

		fragment.showPhotoChooser(activity);
		shadowOf(latestDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		assertEquals(17, camera.requestCode & 0xffff);
		// Choosing the camera creates the file held in imageFile before the capture Intent goes
		// out.
		assertTrue(fragment.imageFile.exists());
	}

	@Test
	public void alipayAnswersUnpaidUnlessTheTestSaysPaid() throws Exception {
		// Without a preset result the payment reports failure with a toast and leaves the host
		// open.
		fragment.startAlipayOrder(0.01, "1001", "物业费", "http://pay.example/notify", activity);
		AppTestSupport.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		i.setNextResultForTest("9000");
		fragment.startAlipayOrder(0.01, "1002", "物业费", "http://pay.example/notify", activity);
		// With that result set, the second order finishes the host instead of showing the failure
		// toast.
		AppTestSupport.waitFor(() -> activity.isFinishing());
		assertTrue(activity.isFinishing());
	}
}
