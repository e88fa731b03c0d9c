/*
 * Runs the first registration step: the user enters a phone number, requests an SMS code and
 * submits it for checking through SMSSDK. Clicks go through onClick to sendCode or submitCode.
 * sendCode stores the accepted number in phone, and submitCode requires it, so a code can only be
 * submitted after a request that passed the local checks. The SDK event handler and code-read
 * listener are registered in onActivityCreated and unregistered in onDestroy. Their results come
 * back through onSubmitFinished and onCodeSent, which move the work to the UI thread.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.smssdk.SMSSDK;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.utils.StringUtils;

/*
 * 注册: 手机号 + 短信验证码, 验证通过后进入设置密码
 */
@SuppressLint("ValidFragment")
public class RegisterFragment extends BaseFragment
{
	EditText phoneEdit;
	EditText codeEdit;
	Button sendButton;
	Button nextButton;
	CheckBox agreementBox;
	/**
	 * Holds the last number that passed the checks in sendCode. It stays null until then, which is
	 * how submitCode refuses a submit before any code was requested.
	 */
	String phone;
	private RegisterSmsEventHandler smsHandler;
	private RegisterVerifyCodeListener codeListener;

	public RegisterFragment()
	{
		super();
	}

	public RegisterFragment(Activity activity)
	{
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.register, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setTitle(getString(R.string.login_register));
		showLeftBtn();
		initViews();
		bindClickListeners();
		// The handler and listener are kept in fields so that onDestroy can unregister exactly the
		// instances registered here.
		smsHandler = new RegisterSmsEventHandler(this);
		codeListener = new RegisterVerifyCodeListener(this);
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
		// getView is only non-null after onCreateView has returned, which is why this runs from
		// onActivityCreated.
		View v = getView();

		phoneEdit = (EditText) v.findViewById(R.id.register_ed_phone);
		codeEdit = (EditText) v.findViewById(R.id.register_ed_code);
		sendButton = (Button) v.findViewById(R.id.register_btn_send);
		nextButton = (Button) v.findViewById(R.id.register_btn_next);
		agreementBox = (CheckBox) v.findViewById(R.id.register_box_xieyi);
	}

	public void bindClickListeners()
	{
		sendButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		agreementBox.setOnCheckedChangeListener(new RegisterAgreementCheckListener(this));
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.register_btn_send:
			sendCode();
			break;
		case R.id.register_btn_next:
			submitCode();
			break;
		default:
			break;
		}
	}

	private void sendCode()
	{
		String number = phoneEdit.getText().toString().trim();
		// The checks run in order: first the agreement box, then the number format via
		// StringUtils.isPhoneNumber. Only when both pass is the number stored and a code
		// requested.
		if (!agreementBox.isChecked())
		{
			showToast("请阅读并同意用户协议", activity);
		} else if (!StringUtils.isPhoneNumber(number))
		{
			showToast("请输入正确的手机号", activity);
		} else
		{
			// phone is fixed here, before the request, so editing the phone field afterwards does
			// not change which number submitCode sends the code for.
			phone = number;
			SMSSDK.getVerificationCode("86", phone);
		}
	}

	private void submitCode()
	{
		String code = codeEdit.getText().toString().trim();
		// A null phone means no code request has passed the checks yet. An empty code is checked
		// only after trimming.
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

	// SMS SDK events arrive on a worker thread: the result is handled on the main thread
	void onSubmitFinished(int result, Object data)
	{
		activity.runOnUiThread(new RegisterVerifyResultTask(this, result));
	}

	void onCodeSent(int result, Object data)
	{
		// RegisterNoopTask is posted for every send result, success or failure, because neither
		// result nor data is passed to it.
		activity.runOnUiThread(new RegisterNoopTask(this));
	}
}
