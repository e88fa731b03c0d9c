/*
 * Verifies an owner's phone number with SMSSDK verification codes, then submits the owner
 * authentication. The send button requests a code for a valid number and remembers that number.
 * The submit button sends the typed code for the remembered number. After the server accepts, the
 * user info is requested again and onUserInfoReady finishes the activity with RESULT_OK.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.smssdk.SMSSDK;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 业主认证: 业主手机号 + 短信验证码, 验证通过后提交认证
 */
@SuppressLint("ValidFragment")
public class OwnerAauthenticationFragment extends BaseFragment
{
	EditText phoneInput;
	EditText verificationInput;
	String phone;
	/**
	 * Set only after the server accepts the authentication, so a user-info update before then does
	 * not close the screen.
	 */
	private boolean submitted;
	private OwnerSmsEventHandler smsHandler;
	private OwnerVerifyCodeReadListener codeListener;

	public OwnerAauthenticationFragment()
	{
		super();
	}

	public OwnerAauthenticationFragment(Activity activity)
	{
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.owner_authentication, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setTitle("业主认证");
		showLeftBtn();
		View v = getView();
		phoneInput = (EditText) v.findViewById(R.id.owner_auth_ed_phone);
		verificationInput = (EditText) v.findViewById(R.id.owner_auth_ed_code);
		v.findViewById(R.id.owner_auth_btn_send).setOnClickListener(this);
		v.findViewById(R.id.owner_auth_btn_submit).setOnClickListener(this);
		smsHandler = new OwnerSmsEventHandler(this);
		codeListener = new OwnerVerifyCodeReadListener(this);
		// Registered here and unregistered in onDestroy. The handler and the listener are both
		// built with this fragment.
		SMSSDK.registerEventHandler(smsHandler);
		SMSSDK.registerVerifyCodeReadListener(codeListener);
	}

	@Override
	public void onDestroy()
	{
		SMSSDK.unregisterEventHandler(smsHandler);
		SMSSDK.unregisterVerifyCodeReadListener(codeListener);
		super.onDestroy();
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		if (v.getId() == R.id.owner_auth_btn_send)
		{
			String number = phoneInput.getText().toString().trim();
			if (!StringUtils.isPhoneNumber(number))
			{
				showToast("请输入正确的手机号", activity);
			} else
			{
				// Only a number that passed the check is stored. Submit uses this stored number,
				// not whatever the field holds later.
				phone = number;
				// The first argument is the country code passed to SMSSDK.
				SMSSDK.getVerificationCode("86", phone);
			}
		} else if (v.getId() == R.id.owner_auth_btn_submit)
		{
			String code = verificationInput.getText().toString().trim();
			// phone stays null until a code has been requested, so submitting before that only
			// shows a toast.
			if (phone == null)
			{
				showToast("请先获取验证码", activity);
			} else if (StringUtils.isEmpty(code))
			{
				showToast("请输入验证码", activity);
			} else
			{
				SMSSDK.submitVerificationCode("86", phone, code);
			}
		}
	}

	// SMS SDK events arrive on a worker thread: the result is handled on the main thread
	void onVerifyCodeSubmitted(int result, Object data)
	{
		// Only the result code is passed on to VerifyCodeResultRunnable; data is not forwarded.
		activity.runOnUiThread(new VerifyCodeResultRunnable(this, result));
	}

	void onVerifyCodeRequested(int result, Object data)
	{
		activity.runOnUiThread(new OwnerNoOpRunnable(this));
	}

	/**
	 * 验证码正确: 提交认证
	 */
	void submitAuth()
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_uid", userUid);
		// Sends the phone number stored when the code was requested.
		params.put("owner_tel", phone);
		new OwnerAuthTask(activity).postJson("http://service.example/app/index.php?s=/Jmobile/User/ownerAuth", params);
	}

	/**
	 * 认证后的用户信息已保存: 返回
	 */
	@Override
	public void onUserInfoReady()
	{
		if (submitted)
		{
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}

	private class OwnerAuthTask extends NetworkRequestHelper
	{
		OwnerAuthTask(Activity activity)
		{
			// The waiting dialog is shown and cannot be cancelled.
			super(activity, getString(R.string.please_wait_a_latter), false, true);
		}

		@Override
		public Object parseResponse(JSONObject result)
		{
			try
			{
				return result.getString("info");
			} catch (JSONException e)
			{
				lastError = new VolleyError("JSON解析错误");
				return null;
			}
		}

		@Override
		public void onSuccess(Object result)
		{
			// parseResponse sets lastError when "info" is missing, so that case shows the error
			// instead of marking success.
			if (lastError != null)
			{
				showToast(lastError.getMessage(), activity);
			} else
			{
				showToast((String) result, activity);
				// submitted is set before requesting the user info, so that onUserInfoReady will
				// then finish the activity.
				submitted = true;
				requestUserInfo(activity);
			}
		}

		@Override
		public void onError(VolleyError error)
		{
			showToast(error.getMessage(), activity);
		}
	}
}
