/*
 * Submits the add-member form repeatedly, each time fixing only the field that blocked the
 * previous attempt. This checks that the validations fire in a fixed order: phone missing, then
 * phone format, then relation not chosen. Once a relation is picked the member is posted and the
 * screen finishes. The stored row is then read back from the backend stub.
 */
package com.draroren.yishenghuo.ui.view;

import static org.junit.Assert.*;

import android.widget.EditText;

import backend.BackendStub;

import com.draroren.yishenghuo.AppTestSupport;
import com.draroren.yishenghuo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Add a family member or tenant: the form's checks, then Member/add. */
@RunWith(RobolectricTestRunner.class)
public class MemberAddJobTest {

	@Test
	public void memberIsCheckedThenStored() throws Exception {
		BackendStub backend = AppTestSupport.backend();
		AppTestSupport.login("13800000000", "123456");
		MemberAddActivity activity = Robolectric.setupActivity(MemberAddActivity.class);
		EditText tel = activity.findViewById(R.id.add_tel);
		activity.findViewById(R.id.submit).performClick();
		assertEquals("请输入电话", ShadowToast.getTextOfLatestToast());
		// Seven digits fail the format check, which is a different toast from the empty-field one.
		tel.setText("1390000");
		activity.findViewById(R.id.submit).performClick();
		assertEquals("电话号格式不正确", ShadowToast.getTextOfLatestToast());
		tel.setText("13900000077");
		activity.findViewById(R.id.submit).performClick();
		assertEquals("请选择您与成员关系", ShadowToast.getTextOfLatestToast());

		// Choosing this relation button is what makes the stored user_relation equal "2".
		activity.findViewById(R.id.jiashu).performClick();
		activity.findViewById(R.id.submit).performClick();
		// The add request is asynchronous. The success toast and the stored row can only be
		// checked after the screen has finished.
		AppTestSupport.waitFor(activity::isFinishing);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		assertEquals("2", backend.find("members", "tel", "13900000077").getString("user_relation"));
	}
}
