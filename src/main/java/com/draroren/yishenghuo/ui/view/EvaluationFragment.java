/*
 * Sends an order review for the order number in the intent: satisfied or not, plus text. On
 * success it sets result 1996 and closes. onClick checks the text and builds the form, and
 * EvaluationTask shows a wait dialog, toasts the server's info text and reports the outcome to the
 * caller.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 订单评价: 满意/不满意 和评价内容; "order_number" 为订单号, 成功后结果码1996
 */
@SuppressLint("ValidFragment")
public class EvaluationFragment extends BaseFragment {

	public EvaluationFragment() {
	}

	public EvaluationFragment(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.evaluation_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle(title());
		showLeftBtn();
		getView().findViewById(R.id.evaluation_btn).setOnClickListener(this);
	}

	/**
	 * title() and url() are package-visible, so a subclass in this package can reuse the form with
	 * its own heading and endpoint.
	 */
	String title() {
		return "订单评价";
	}

	String url() {
		return "http://backend.example/app/index.php?s=/Jmobile/MerchantOrder/sppj";
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() != R.id.evaluation_btn) {
			return;
		}
		String content = ((EditText) getView().findViewById(R.id.evaluation_content)).getText().toString().trim();
		// The text is trimmed first, so text made only of spaces is rejected.
		if (content.length() == 0) {
			showToast("评价内容不可为空", activity);
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("order_number", activity.getIntent().getStringExtra("order_number"));
		params.put("user_id", userUid);
		// Sends 1 when the satisfied button is checked, otherwise 0.
		params.put("is_satisfied", ((RadioButton) getView().findViewById(R.id.evaluation_satisfied)).isChecked() ? "1" : "0");
		params.put("content", content);
		new EvaluationTask(activity).postJson(url(), params);
	}

	private class EvaluationTask extends NetworkRequestHelper {

		EvaluationTask(Activity activity) {
			super(activity, getString(R.string.please_wait_a_latter), true, true);
		}

		@Override
		public Object parseResponse(JSONObject result) {
			return result.optString("info");
		}

		@Override
		public void onSuccess(Object result) {
			showToast((String) result, activity);
			// The caller can check for result code 1996 to know that a review was saved.
			activity.setResult(1996);
			activity.finish();
		}

		@Override
		public void onError(VolleyError error) {
			showToast(error.getMessage(), activity);
		}
	}
}
