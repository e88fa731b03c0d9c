/*
 * Base class for single-form screens. onActivityCreated finds the info text, the input and the
 * button, wires the button, and then calls initScreen so subclasses can fill in the title and
 * texts. A button tap calls onSubmit, which subclasses implement and which may post through
 * submit. The server's "info" string then goes to onSubmitted, which toasts it, sets RESULT_OK and
 * finishes the activity.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;

import org.json.JSONObject;

import java.util.Map;

/**
 * 物业/福利类表单界面: 一段说明, 可选的输入框, 一个按钮; 提交到服务器, 成功后提示并关闭
 */
@SuppressLint("ValidFragment")
public abstract class PropertyFormFragment extends BaseFragment {

	protected TextView infoView;
	protected EditText inputEdit;
	protected Button submitButton;

	public PropertyFormFragment() {
	}

	public PropertyFormFragment(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.property_form_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		showLeftBtn();
		infoView = (TextView) getView().findViewById(R.id.property_form_info);
		inputEdit = (EditText) getView().findViewById(R.id.property_form_edit);
		submitButton = (Button) getView().findViewById(R.id.property_form_btn);
		submitButton.setOnClickListener(this);
		// initScreen runs after the views are found, so subclasses can use infoView, inputEdit and
		// submitButton there.
		initScreen();
	}

	/** 标题, 说明, 输入框 */
	protected abstract void initScreen();

	/** 按钮: 默认提交 */
	protected abstract void onSubmit();

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.property_form_btn) {
			onSubmit();
		}
	}

	protected void submit(String url, Map<String, String> params) {
		new SubmitTask(activity).postJson(url, params);
	}

	/** 服务器已保存 */
	protected void onSubmitted(String info) {
		showToast(info, activity);
		// RESULT_OK tells the launching screen that the form was saved before this one closes.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	private class SubmitTask extends NetworkRequestHelper {

		SubmitTask(Activity activity) {
			// Cancellable and shown, so the user can back out of the waiting dialog.
			super(activity, getString(R.string.please_wait_a_latter), true, true);
		}

		@Override
		public Object parseResponse(JSONObject result) {
			// optString never returns null, so onSubmitted always receives a string and a
			// successful response always closes the screen.
			return result.optString("info");
		}

		@Override
		public void onSuccess(Object result) {
			onSubmitted((String) result);
		}

		@Override
		public void onError(VolleyError error) {
			// A failed request keeps the screen open with the form intact and only shows the error
			// message.
			showToast(error.getMessage(), activity);
		}
	}
}
