/*
 * Walks the visitor pass form from its checks to a saved QR picture. Submitting is refused until a
 * visit type is chosen. The types come from the server into the fragment's typeList, which must
 * hold its three entries before the type dialog opens. The time dialog is accepted with its preset
 * value. A successful submit then shows the pass code and its image, both matching the visitors
 * row the server stored.
 */
package com.draroren.yishenghuo.ui.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendStub;

import com.draroren.yishenghuo.AppTestSupport;
import com.draroren.yishenghuo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Visitor pass: form, visit type and time wheels, the QR pass and saving its picture. */
@RunWith(RobolectricTestRunner.class)
public class VisitorPassJobTest {

	@Test
	public void visitorGetsAPassThatCanBeSaved() throws Exception {
		BackendStub backend = AppTestSupport.backend();
		AppTestSupport.login("13800000000", "123456");
		FriendVisitDetailActivity activity = Robolectric.setupActivity(FriendVisitDetailActivity.class);
		((EditText) activity.findViewById(R.id.visit_name)).setText("李四");
		((EditText) activity.findViewById(R.id.visit_phone)).setText("13900000000");
		// A name and a phone are not enough, because the visit type is checked first.
		activity.findViewById(R.id.visit_submit).performClick();
		assertEquals("请选择来访类型", ShadowToast.getTextOfLatestToast());

		FriendVisitDetailFragment form = (FriendVisitDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
		AppTestSupport.waitFor(() -> form.typeList.size() == 3);
		activity.findViewById(R.id.visit_type).performClick();
		ListView types = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		// Item 1 is "快递外卖", and it is stored as visit_type_id "2".
		shadowOf(types).performItemClick(1);
		assertEquals("快递外卖", ((TextView) activity.findViewById(R.id.visit_type)).getText().toString());

		activity.findViewById(R.id.visit_time).performClick();
		// Accepts the wheels as they are; idling lets the posted update fill the field with a date
		// and time in yyyy-MM-dd HH:mm form.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		String time = ((TextView) activity.findViewById(R.id.visit_time)).getText().toString();
		assertTrue(time, time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));

		activity.findViewById(R.id.visit_submit).performClick();
		AppTestSupport.waitFor(() -> activity.findViewById(R.id.code_img) != null);
		// The code is found through the visitor's phone and then used to look the row up again.
		String code = backend.find("visitors", "phone", "13900000000").getString("code");
		assertEquals("2", backend.find("visitors", "code", code).getString("visit_type_id"));
		assertEquals(code, ((TextView) activity.findViewById(R.id.code_text)).getText().toString());
		ImageView codeView = activity.findViewById(R.id.code_img);
		assertNotNull(((BitmapDrawable) codeView.getDrawable()).getBitmap());

		// A long press offers "保存图片" first. Saving finishes later with a toast that starts
		// "图片已保存到" followed by the path.
		codeView.performLongClick();
		AlertDialog save = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("保存图片", shadowOf(save).getItems()[0]);
		shadowOf(save).clickOnItem(0);
		AppTestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存到"));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("图片已保存到"));
	}
}
