/*
 * Runs the second registration step. It reads the phone number from the "phone" intent extra,
 * takes a password, and posts both to the register endpoint through RegisterTask. RegisterTask
 * parses the new user id from the response. On success it sets that id as the push alias, saves
 * the account, returns username and password to the caller with result code 1, and finishes the
 * activity. A checkbox listener handles password visibility separately from the submit path.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 注册第二步: 设置密码并提交注册
 */
@SuppressLint("ValidFragment")
public class RegisterNextFragment extends BaseFragment
{
	EditText passwordEdit;
	CheckBox showPasswordBox;
	Button submitButton;
	/**
	 * Read from the launching intent in onActivityCreated. It is sent as user_name and later
	 * returned as the username extra.
	 */
	private String phone;

	public RegisterNextFragment()
	{
		super();
	}

	public RegisterNextFragment(Activity activity)
	{
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.register_next, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setTitle("设置密码");
		showLeftBtn();
		phone = activity.getIntent().getStringExtra("phone");
		initViews();
		bindClickListeners();
	}

	public void initViews()
	{
		View v = getView();

		passwordEdit = (EditText) v.findViewById(R.id.register_next_ed_pswd);
		showPasswordBox = (CheckBox) v.findViewById(R.id.register_next_box_show);
		submitButton = (Button) v.findViewById(R.id.register_next_btn_submit);
	}

	public void bindClickListeners()
	{
		submitButton.setOnClickListener(this);
		showPasswordBox.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		if (v.getId() == R.id.register_next_btn_submit)
		{
			register();
		}
	}

	private void register()
	{
		String password = passwordEdit.getText().toString().trim();
		// Only emptiness is checked, after trimming, so a password made only of spaces is rejected
		// here.
		if (StringUtils.isEmpty(password))
		{
			showToast("请输入密码", activity);
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_name", phone);
		// The password is sent in the form StringUtils.encodePassword returns, not as typed.
		params.put("user_password", StringUtils.encodePassword(password));

		// The two true flags fill the cancelable and showDialog parameters, so a cancelable wait
		// dialog with the please_wait_a_latter text is shown.
		new RegisterTask(activity, getResources().getString(R.string.please_wait_a_latter), true, true)
				.postJson("http://community.example/app/index.php?s=/Mobile/Register/register", params);
	}

	/**
	 * 注册请求; 成功后以新用户ID设置推送别名, 把账号交回登录界面
	 */
	class RegisterTask extends NetworkRequestHelper
	{
		final RegisterNextFragment outer = RegisterNextFragment.this;

		RegisterTask(Activity activity, String message, boolean cancelable, boolean showDialog)
		{
			super(activity, message, cancelable, showDialog);
		}

		@Override
		public Object parseResponse(JSONObject result)
		{
			// If data or user_id is missing, the method returns null and sets lastError. onSuccess
			// checks lastError before using the id.
			String userId = null;
			try
			{
				userId = result.getJSONObject("data").getString("user_id");
			} catch (JSONException e)
			{
				e.printStackTrace();
				lastError = new VolleyError("JSON解析错误");
			}
			return userId;
		}

		@Override
		public void onSuccess(Object response)
		{
			// parseResponse reports a parse failure only through lastError, so this check must
			// come first. Without it, the null id would reach setAlias.
			if (lastError != null)
			{
				showToast(lastError.getMessage(), activity);
				return;
			}
			JPushInterface.setAlias(activity, (String) response, new TagAliasResultCallback(this));
			// The password is read again from the field rather than kept from register(). The
			// trimmed plain text, not the encoded form, is what gets saved and returned.
			String password = passwordEdit.getText().toString().trim();
			saveAccount(phone, password);
			showToast("注册成功", activity);
			Intent intent = new Intent();
			intent.putExtra("username", phone);
			intent.putExtra("password", password);
			// Result code 1 with the username and password extras hands the new account back to
			// the caller, as the class comment describes.
			activity.setResult(1, intent);
			activity.finish();
		}

		@Override
		public void onError(VolleyError error)
		{
			showToast(error.getMessage(), activity);
		}
	}
}
