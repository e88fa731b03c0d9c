/*
 * Puts a finished goods order (status 4) into the backend table, opens its detail screen, and
 * walks three follow-up forms in order: evaluation, complaint, and evaluation of the complaint
 * handling. submit taps a detail button, builds whichever activity that button started, types a
 * fixed text and submits, then feeds result 1996 back to the detail so it reloads. Each step
 * checks the field written on the order and which detail button is then shown or hidden. The
 * assertions read fields on the very object put into the table.
 */
package com.draroren.yishenghuo.ui.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendStub;

import com.draroren.yishenghuo.AppTestSupport;
import com.draroren.yishenghuo.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** From a finished goods order's detail: evaluation, complaint and complaint evaluation. */
@RunWith(RobolectricTestRunner.class)
public class GoodsEvaluationJobTest {

	/** Starts the screen the detail opened, types the text, submits and hands the 1996 result back. */
	private static Intent submit(Activity detail, int button, int input, int ok) throws Exception {
		detail.findViewById(button).performClick();
		Intent open = shadowOf(detail).getNextStartedActivity();
		// The class comes from the started Intent, so one helper serves both EvaluationActivity
		// and the complaint screen.
		Activity screen = Robolectric.buildActivity(Class.forName(open.getComponent().getClassName())
				.asSubclass(Activity.class), open).setup().get();
		((EditText) screen.findViewById(input)).setText("送货很快");
		screen.findViewById(ok).performClick();
		AppTestSupport.waitFor(screen::isFinishing);
		// The form must set result 1996 before finishing; the same code is then delivered to the
		// detail.
		assertEquals(1996, shadowOf(screen).getResultCode());
		shadowOf(detail).receiveResult(open, 1996, null);
		return open;
	}

	@Test
	public void finishedOrderIsEvaluatedComplainedAboutAndTheHandlingEvaluated() throws Exception {
		BackendStub backend = AppTestSupport.backend();
		AppTestSupport.login();
		JSONObject order = new JSONObject().put("order_number", "S77").put("user_id", "1").put("goods_name", "东北大米5kg")
				.put("status", "4").put("num", "1").put("price", "39.90").put("total_fee", "39.90").put("pay_type", "1");
		backend.table("goods_orders").put(order);
		Intent push = new Intent(RuntimeEnvironment.getApplication(), OrderGoodsDetailActivity.class).putExtra("id", "S77");
		Activity detail = Robolectric.buildActivity(OrderGoodsDetailActivity.class, push).setup().get();
		View evaluate = detail.findViewById(R.id.order_goods_detail_evaluate_btn);
		AppTestSupport.waitFor(() -> evaluate.getVisibility() == View.VISIBLE);

		Intent evaluation = submit(detail, R.id.order_goods_detail_evaluate_btn, R.id.evaluation_content, R.id.evaluation_btn);
		assertEquals(EvaluationActivity.class.getName(), evaluation.getComponent().getClassName());
		// The stored evaluation is a rating word, a space, then the typed text.
		assertEquals("满意 送货很快", order.getString("evaluation"));
		// After the result the detail reloads and the evaluate button disappears.
		AppTestSupport.waitFor(() -> evaluate.getVisibility() == View.GONE);

		Intent complaint = submit(detail, R.id.order_goods_detail_complain_btn, R.id.order_complaint_layout_ev,
				R.id.order_complaint_layout_ok_btn);
		// The complaint screen is started with type 1.
		assertEquals("1", complaint.getStringExtra("type"));
		assertEquals("送货很快", order.getString("complaint"));
		View handling = detail.findViewById(R.id.order_goods_detail_complaint_evaluate_btn);
		// The handling-evaluation button appears only once a complaint is stored.
		AppTestSupport.waitFor(() -> handling.getVisibility() == View.VISIBLE);

		submit(detail, R.id.order_goods_detail_complaint_evaluate_btn, R.id.evaluation_content, R.id.evaluation_btn);
		assertEquals("满意 送货很快", order.getString("complaint_evaluation"));
		AppTestSupport.waitFor(() -> handling.getVisibility() == View.GONE);
		// The complaint view joins both entries with a newline, each after its own label.
		assertEquals("投诉：送货很快\n投诉评价：满意 送货很快",
				((TextView) detail.findViewById(R.id.order_goods_detail_complaint)).getText().toString());
	}
}
