/*
 * Verifies the user's phone with an SMS code before a service call goes to payment.
 * WaitingCallFragment fills the order fields before switching here, and the phone box starts with
 * the stored user phone. The send button asks the SMS SDK for a code, and the next button submits
 * the typed code. Results arrive through the registered handler, and handleVerifyResult and
 * handleCodeSent pass the work to runnables on the UI thread. The handler and the code reader are
 * registered in onActivityCreated and removed in onDestroy.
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

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.MyAddressEntity;
import com.draroren.yishenghuo.utils.StringUtils;

/**
 * 呼叫服务前验证手机号; 验证通过后去支付 (VerificationResultTask)
 */
@SuppressLint("ValidFragment")
public class VerificationPhoneFragment extends BaseFragment {

	/**
	 * Set directly by WaitingCallFragment before this fragment is shown; nothing in this class
	 * assigns them except phone.
	 */
	String phone, typeName, money, pushTypeId, message;
	MyAddressEntity addressEntity;
	EditText codeInput;
	private EditText phoneInput;
	private VerificationEventHandler eventHandler;
	private VerifyCodeReadCallback codeReader;

	public VerificationPhoneFragment() {
	}

	public VerificationPhoneFragment(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.verification_phone_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle("验证手机号");
		showLeftBtn();
		View view = getView();
		phoneInput = (EditText) view.findViewById(R.id.verification_phone_number);
		codeInput = (EditText) view.findViewById(R.id.verification_phone_code);
		phoneInput.setText(loadUserInfo(activity).getUserTel());
		view.findViewById(R.id.verification_phone_send).setOnClickListener(this);
		view.findViewById(R.id.verification_phone_next).setOnClickListener(this);
		eventHandler = new VerificationEventHandler(this);
		codeReader = new VerifyCodeReadCallback(this);
		SMSSDK.registerEventHandler(eventHandler);
		SMSSDK.registerVerifyCodeReadListener(codeReader);
	}

	@Override
	public void onDestroy() {
		// Unregistered so that SDK callbacks no longer reach this fragment or its activity after
		// it is destroyed.
		SMSSDK.unregisterEventHandler(eventHandler);
		SMSSDK.unregisterVerifyCodeReadListener(codeReader);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Read again on every click, so the number submitted with the code is the one in the box
		// now, not necessarily the one the code was sent to.
		phone = phoneInput.getText().toString().trim();
		if (v.getId() == R.id.verification_phone_send) {
			// Sending is refused unless StringUtils accepts the text as a phone number.
			if (!StringUtils.isPhoneNumber(phone)) {
				showToast("请输入正确的手机号", activity);
			} else {
				SMSSDK.getVerificationCode("86", phone);
			}
		} else if (v.getId() == R.id.verification_phone_next) {
			String code = codeInput.getText().toString().trim();
			if (StringUtils.isEmpty(code)) {
				showToast("请输入验证码", activity);
			} else {
				// The outcome is not returned here; it arrives later through the registered event
				// handler.
				SMSSDK.submitVerificationCode("86", phone, code);
			}
		}
	}

	// SMS SDK events arrive on a worker thread: they are handled on the main thread
	void handleVerifyResult(int result, Object data) {
		// The result code is handed to VerificationResultTask; the data object is not passed on.
		activity.runOnUiThread(new VerificationResultTask(this, result));
	}

	void handleCodeSent(int result, Object data) {
		// Both arguments are ignored; only the fragment is given to the task.
		activity.runOnUiThread(new VerificationPlaceholderTask(this));
	}
}
