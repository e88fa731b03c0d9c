/*
 * Takes a password typed by the user and logs in through UserApi with the saved login name,
 * showing a loading dialog while it waits. OriverPwdResultListener receives the login result and
 * is built with this fragment, so it can reach hideLoading.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.ui.widget.LoadingDialog;
import com.draroren.yishenghuo.utils.StringUtils;
import com.orvibo.homemate.api.UserApi;

/**
 * 手动输入欧瑞博密码并登录; 结果由OriverPwdResultListener处理
 */
public class OriverPwdFragment extends BaseFragment {

	int attempts;
	String password;
	private EditText passwordEdit;
	private LoadingDialog loadingDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.oriver_pwd, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle("欧瑞博密码");
		showLeftBtn();
		passwordEdit = (EditText) getView().findViewById(R.id.oriver_pwd_ed);
		getView().findViewById(R.id.oriver_pwd_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.oriver_pwd_btn) {
			// The input is trimmed, so a password of only spaces counts as empty and shows the
			// toast without starting login.
			password = passwordEdit.getText().toString().trim();
			if (StringUtils.isEmpty(password)) {
				showToast("请输入密码", activity);
			} else {
				loadingDialog = new LoadingDialog(activity, "连接中");
				loadingDialog.show();
				login();
			}
		}
	}

	/*** 用输入的密码登录欧瑞博 */
	void login() {
		// The login name comes from the stored user info and the password from the input. The
		// result is delivered to OriverPwdResultListener.
		UserApi.login(loadUserInfo(activity).getLoginName(), null, password, 0, new OriverPwdResultListener(this));
	}

	/*** 登录结束: 关闭等待框 */
	void hideLoading() {
		// Does nothing when no dialog was created or the dialog is already closed.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
}
