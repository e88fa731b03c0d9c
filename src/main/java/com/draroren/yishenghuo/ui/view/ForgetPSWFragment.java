/*
 * First recovery step: asks the SMS service to send a code to the entered phone, then submits that
 * code for checking. SMS handlers are registered once the views exist and removed in onDestroy.
 * Their callbacks come back through afterSubmit and afterGetCode, which post a task to the main
 * thread; the navigation task receives this fragment and the result code.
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

import cn.smssdk.SMSSDK;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.utils.StringUtils;

/*
 * 找回密码: 手机号 + 短信验证码, 验证通过后设置新密码
 */
@SuppressLint("ValidFragment")
public class ForgetPSWFragment extends BaseFragment
{
	EditText phoneInput;
	EditText codeInput;
	Button sendButton;
	Button nextButton;
	boolean codeVerified;
	private SmsEventHandler smsHandler;
	private SmsVerifyCodeListener codeListener;

	public ForgetPSWFragment()
	{
		super();
	}

	public ForgetPSWFragment(Activity activity)
	{
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.forget_psw, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setTitle("找回密码");
		showLeftBtn();
		initViews();
		bindClickListeners();
		smsHandler = new SmsEventHandler(this);
		codeListener = new SmsVerifyCodeListener(this);
		// Registration happens only after the views and listeners exist, and is paired with the
		// unregister calls in onDestroy so that no callback outlives the fragment.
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

	public void initViews()
	{
		View v = getView();

		phoneInput = (EditText) v.findViewById(R.id.forget_ed_phone);
		codeInput = (EditText) v.findViewById(R.id.forget_ed_code);
		sendButton = (Button) v.findViewById(R.id.forget_btn_send);
		nextButton = (Button) v.findViewById(R.id.forget_btn_next);
	}

	public void bindClickListeners()
	{
		sendButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		// Both buttons read the phone at click time, so the code is checked against the number now
		// in the box, even if it changed after the code was sent.
		String phone = phoneInput.getText().toString().trim();
		switch (v.getId())
		{
		case R.id.forget_btn_send:
			// An invalid number is stopped here, and no code is requested.
			if (!StringUtils.isPhoneNumber(phone))
			{
				showToast("请输入正确的手机号", activity);
			} else
			{
				SMSSDK.getVerificationCode("86", phone);
			}
			break;
		case R.id.forget_btn_next:
			String code = codeInput.getText().toString().trim();
			// Only emptiness is checked locally; SMSSDK decides whether the code is right.
			if (StringUtils.isEmpty(code))
			{
				showToast("请输入验证码", activity);
			} else
			{
				SMSSDK.submitVerificationCode("86", phone, code);
			}
			break;
		default:
			break;
		}
	}

	// SMS SDK events arrive on a worker thread: the result is handled on the main thread
	void afterSubmit(int result, Object data)
	{
		activity.runOnUiThread(new ForgetPswNavigateTask(this, result));
	}

	void afterGetCode(int result, Object data)
	{
		activity.runOnUiThread(new ForgetPswNoopTask(this));
	}
}
