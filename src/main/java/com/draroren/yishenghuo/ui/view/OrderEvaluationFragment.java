/*
 * Collects a satisfied or unsatisfied choice and free text for one order, identified by the
 * "order_number" extra, and posts them with the user id when the OK button is tapped. The submit
 * task reads the response's info field. If that field is missing, parseResponse sets lastError and
 * returns null, and onSuccess then does nothing. A successful submit shows info, sets result 1996
 * so the calling detail screen reloads, and finishes.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单评价: 满意/不满意 和评价内容; 提交后返回1996
 */
@SuppressLint("ValidFragment")
public class OrderEvaluationFragment extends BaseFragment {

	private RadioButton satisfiedRadio;
	private EditText contentEdit;
	private String orderNumber;

	public OrderEvaluationFragment() {
	}

	public OrderEvaluationFragment(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.order_evaluation_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle("订单评价");
		showLeftBtn();
		orderNumber = activity.getIntent().getStringExtra("order_number");
		View view = getView();
		satisfiedRadio = (RadioButton) view.findViewById(R.id.order_evaluation_layout_satisfied);
		contentEdit = (EditText) view.findViewById(R.id.order_evaluation_layout_ev);
		view.findViewById(R.id.order_evaluation_layout_ok_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.order_evaluation_layout_ok_btn) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("order_number", orderNumber);
			params.put("user_id", userUid);
			// Only the satisfied radio button is read: when it is unchecked, "0" is sent whatever
			// else is selected.
			params.put("is_satisfied", satisfiedRadio.isChecked() ? "1" : "0");
			// Sent as typed; nothing here stops an empty comment.
			params.put("comment_content", contentEdit.getText().toString());
			new EvaluationSubmitTask(activity, getString(R.string.please_wait_a_latter), true, true)
					.postJson("http://backend.example/api/index.php?s=/Jmobile/MyPropertyGoodOrder/comment", params);
		}
	}

	private class EvaluationSubmitTask extends NetworkRequestHelper {

		public EvaluationSubmitTask(Activity activity, String message, boolean cancelable, boolean showDialog) {
			super(activity, message, cancelable, showDialog);
		}

		@Override
		public Object parseResponse(JSONObject response) {
			try {
				// getString throws when info is absent, whereas the other tasks in this package
				// use optString.
				return response.getString("info");
			} catch (JSONException e) {
				// Records the failure in lastError and returns null, which onSuccess treats as
				// nothing to show.
				lastError = new VolleyError("JSON解析错误");
				return null;
			}
		}

		@Override
		public void onSuccess(Object result) {
			if (result != null) {
				showToast((String) result, activity);
				// The order detail screens check for 1996 in onActivityResult before reloading.
				activity.setResult(1996);
				activity.finish();
			}
		}

		@Override
		public void onError(VolleyError error) {
			showToast(error.getMessage(), activity);
		}
	}
}
