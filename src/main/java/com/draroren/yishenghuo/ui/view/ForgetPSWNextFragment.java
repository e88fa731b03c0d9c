/*
 * Sets a new password for the phone number passed in the phone extra. submit() checks that the
 * trimmed password is present and equals the confirmation, encodes it with
 * StringUtils.encodePassword, and posts it with the phone as user name. ResetPasswordRequest shows
 * a wait dialog, toasts the server's info text, and closes the screen on success.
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

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/*
 * 找回密码第二步: 为验证过的手机号设置新密码
 */
@SuppressLint("ValidFragment")
public class ForgetPSWNextFragment extends BaseFragment
{
	EditText newPasswordInput;
	EditText confirmPasswordInput;
	Button submitButton;
	/**
	 * Read once from the intent when the view is ready; this is the account being reset.
	 */
	private String phone;

	public ForgetPSWNextFragment()
	{
		super();
	}

	public ForgetPSWNextFragment(Activity activity)
	{
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.forget_psw_next, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setTitle("重置密码");
		showLeftBtn();
		phone = activity.getIntent().getStringExtra("phone");
		View v = getView();
		newPasswordInput = (EditText) v.findViewById(R.id.forget_next_ed_pswd);
		confirmPasswordInput = (EditText) v.findViewById(R.id.forget_next_ed_repswd);
		submitButton = (Button) v.findViewById(R.id.forget_next_btn_submit);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		if (v.getId() == R.id.forget_next_btn_submit)
		{
			submit();
		}
	}

	private void submit()
	{
		// Both fields are trimmed before comparison, so surrounding spaces never cause a mismatch.
		String password = newPasswordInput.getText().toString().trim();
		if (StringUtils.isEmpty(password))
		{
			showToast("请输入新密码", activity);
		} else if (!password.equals(confirmPasswordInput.getText().toString().trim()))
		{
			showToast("密码与确认密码不一致", activity);
		} else
		{
			Map<String, String> params = new HashMap<String, String>();
			params.put("user_name", phone);
			// Only the encoded form of the password is put into the request, never the typed text.
			params.put("user_password", StringUtils.encodePassword(password));
			new ResetPasswordRequest(activity, getResources().getString(R.string.please_wait_a_latter), true, true)
					.postJson("http://community.example/app/index.php?s=/Mobile/Register/resetPassword", params);
		}
	}

	class ResetPasswordRequest extends NetworkRequestHelper
	{
		ResetPasswordRequest(Activity activity, String message, boolean cancelable, boolean showDialog)
		{
			super(activity, message, cancelable, showDialog);
		}

		@Override
		public Object parseResponse(JSONObject result)
		{
			return result.optString("info");
		}

		@Override
		public void onSuccess(Object response)
		{
			showToast((String) response, activity);
			// Closing finishes only this step; the screen that started it shows again.
			activity.finish();
		}

		@Override
		public void onError(VolleyError error)
		{
			// On failure the form stays open with what the user typed.
			showToast(error.getMessage(), activity);
		}
	}
}
