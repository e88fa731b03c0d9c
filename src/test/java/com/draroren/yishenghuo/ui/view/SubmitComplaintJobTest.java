/*
 * Drives the complaint form as launched without extras. Three complaint types load asynchronously,
 * and submitting is refused until both a type and a text are given. A full submission finishes the
 * screen and leaves a row in the BackendStub's "property_complaints" table.
 */
package com.draroren.yishenghuo.ui.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import backend.BackendStub;

import com.draroren.yishenghuo.AppTestSupport;
import com.draroren.yishenghuo.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Property complaint "投诉建议", as the home tile starts it (no extras). */
@RunWith(RobolectricTestRunner.class)
public class SubmitComplaintJobTest {

	@Test
	public void complaintNeedsATypeAndTextAndIsStored() throws Exception {
		BackendStub backend = AppTestSupport.backend();
		AppTestSupport.login();
		SubmitComplaintActivity complaint = Robolectric.buildActivity(SubmitComplaintActivity.class).setup().get();
		ListView types = (ListView) complaint.findViewById(R.id.submit_complaint_types);
		// Clicks before the three types have loaded would select nothing, so the test waits for
		// the adapter.
		AppTestSupport.waitFor(() -> types.getAdapter().getCount() == 3);
		complaint.findViewById(R.id.submit_complaint_btn).performClick();
		assertEquals("请选择投诉类型", ShadowToast.getTextOfLatestToast());
		// Position 1 is the second type, stored below as type_id "2"; the clicked row shows its
		// check mark.
		types.performItemClick(null, 1, 1);
		View row = types.getAdapter().getView(1, null, types);
		assertEquals(View.VISIBLE, row.findViewById(R.id.complaintsitem_list_check).getVisibility());
		complaint.findViewById(R.id.submit_complaint_btn).performClick();
		// With a type but no text the second rule fires: "投诉内容不可为空" (content must not be empty).
		assertEquals("投诉内容不可为空", ShadowToast.getTextOfLatestToast());
		((EditText) complaint.findViewById(R.id.submit_complaint_content)).setText("楼道灯坏了");
		complaint.findViewById(R.id.submit_complaint_btn).performClick();
		AppTestSupport.waitFor(complaint::isFinishing);
		// The success toast "投诉已提交" (complaint submitted) is checked only after the screen is
		// finishing.
		assertEquals("投诉已提交", ShadowToast.getTextOfLatestToast());
		JSONObject stored = backend.find("property_complaints", "content", "楼道灯坏了");
		assertEquals("2", stored.getString("type_id"));
		// user_id "1" is the logged-in account, the same id the cart tests query.
		assertEquals("1", stored.getString("user_id"));
	}
}
