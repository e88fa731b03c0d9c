/*
 * Lets the user pick a refund reason from a dialog and submit a refund request for the order given
 * in the intent extra "order_number". Reasons come from the refund_reasons string array, with ids
 * counting from 1. The picked reason is kept in refundReason. When the reply holds "info", that
 * message is shown and the activity finishes with result code 1996.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.TypeEntity;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请退款: 在对话框里选原因 ("其它"时填写说明), 提交后返回1996
 */
@SuppressLint("ValidFragment")
public class OrderRefundFragment extends BaseFragment {

	List<TypeEntity> reasonList = new ArrayList<TypeEntity>();
	/**
	 * Stays null until a reason is picked, and onClick blocks submission while it is empty.
	 */
	String refundReason;
	/**
	 * Cast to EditText at submit time and read only while it is visible.
	 */
	View evidenceInput;
	private TextView reasonText;
	private String orderNumber;

	public OrderRefundFragment() {
	}

	public OrderRefundFragment(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.order_refund_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle("申请退款");
		showLeftBtn();
		orderNumber = activity.getIntent().getStringExtra("order_number");
		String[] reasons = getResources().getStringArray(R.array.refund_reasons);
		for (int i = 0; i < reasons.length; i++) {
			TypeEntity reason = new TypeEntity();
			// Ids start at 1, so the first array entry gets id "1".
			reason.setId(String.valueOf(i + 1));
			reason.setName(reasons[i]);
			reasonList.add(reason);
		}
		View view = getView();
		reasonText = (TextView) view.findViewById(R.id.order_refund_layout_reason);
		evidenceInput = view.findViewById(R.id.order_refund_layout_ev);
		reasonText.setOnClickListener(this);
		view.findViewById(R.id.order_refund_layout_ok_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.order_refund_layout_reason) {
			showReasonDialog();
		} else if (v.getId() == R.id.order_refund_layout_ok_btn) {
			if (StringUtils.isEmpty(refundReason)) {
				showToast("请选择退款原因", activity);
				return;
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("order_number", orderNumber);
			params.put("user_id", userUid);
			params.put("refund_reason", refundReason);
			// A hidden input sends an empty string, so no text typed earlier is submitted.
			params.put("content", evidenceInput.getVisibility() == View.VISIBLE
					? ((EditText) evidenceInput).getText().toString() : "");
			new RefundSubmitTask(activity, getString(R.string.please_wait_a_latter), true, true)
					.postJson("http://backend.example/api/index.php?s=/Jmobile/MyPropertyGoodOrder/refund", params);
		}
	}

	private void showReasonDialog() {
		List<String> names = new ArrayList<String>();
		for (TypeEntity reason : reasonList) {
			names.add(reason.getName());
		}
		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("退款原因")
				.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names), null).create();
		dialog.show();
		// The item listener is attached after show() on the dialog's own ListView, because the
		// builder was given a null click listener. The listener receives this fragment, the reason
		// label and the dialog.
		dialog.getListView().setOnItemClickListener(new RefundReasonItemClickListener(this, reasonText, dialog));
	}

	private class RefundSubmitTask extends NetworkRequestHelper {

		public RefundSubmitTask(Activity activity, String message, boolean cancelable, boolean showDialog) {
			super(activity, message, cancelable, showDialog);
		}

		@Override
		public Object parseResponse(JSONObject response) {
			try {
				// A reply without a string "info" is recorded in lastError and yields null.
				return response.getString("info");
			} catch (JSONException e) {
				lastError = new VolleyError("JSON解析错误");
				return null;
			}
		}

		@Override
		public void onSuccess(Object result) {
			// Null means parsing failed, so no toast is shown and the screen stays open.
			if (result != null) {
				showToast((String) result, activity);
				// The caller receives result code 1996 before this activity closes.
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
