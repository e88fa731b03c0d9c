/*
 * Changes the user's password. The three form fields are checked locally, then the old and new
 * passwords are posted in encoded form. A success status updates the locally stored password and
 * account and closes the screen. Tapping the verify button runs validateInputs, and only a full
 * pass leads to sendUpdateRequest. PasswordUpdateTask parses the reply's status field, and
 * onStatusResult acts on it.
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

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class UpdatePassFragment extends BaseFragment {

	private EditText oldPassword,newPassword,confirmPassword;
	private Button verifyButton;

	public UpdatePassFragment(){}
	public UpdatePassFragment(Activity activity) {
		this.activity=activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.update_pass_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitleRes(R.string.update_pass);
		showLeftBtn();
		initViews();
		bindClickListeners();
	}
	private void initViews(){
		View rootView=getView();
		oldPassword = (EditText) rootView.findViewById(R.id.update_pass_layout_oldpsw);
		newPassword = (EditText) rootView.findViewById(R.id.update_pass_layout_newpsw);
		confirmPassword= (EditText) rootView.findViewById(R.id.update_pass_layout_renewpsw);
		verifyButton = (Button) rootView.findViewById(R.id.update_pass_layout_verification_btn);
	}
	private void bindClickListeners(){
		// Only the verify button is wired here; onClick ignores other ids after passing them to
		// BaseFragment.
		verifyButton.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v.getId()==R.id.update_pass_layout_verification_btn){
			submit();
		}
	}

	private void submit(){
		if (validateInputs()) {
			sendUpdateRequest();
		}
	}
	/**
	 * Checks run in a fixed order and stop at the first failure, each with its own toast. The
	 * fields must all be filled, the old password must equal the one from loadPassword, the new
	 * one must be 6 to 16 characters and differ from the old, and the confirmation must match. All
	 * checks use trimmed text, so a 5-character new password fails the length check even when it
	 * matches the confirmation.
	 */
	private boolean validateInputs() {
		if(StringUtils.isEmpty(oldPassword.getText().toString().trim())){
			showToast("请输入原密码", activity);
			return false;
		}else if(StringUtils.isEmpty(newPassword.getText().toString().trim())){
			showToast("请输入新密码", activity);
			return false;
		}else if(StringUtils.isEmpty(confirmPassword.getText().toString().trim())){
			showToast("请输入确认密码", activity);
			return false;
		}else if(!oldPassword.getText().toString().trim().equals(loadPassword(activity))){
			showToast("原密码错误",activity);
			return false;
		}else if(newPassword.getText().toString().trim().length()<6||newPassword.getText().toString().trim().length()>16){
			showToast("请输入6~16位的新密码",activity);
			return false;
		}else if(oldPassword.getText().toString().trim().equals(newPassword.getText().toString().trim())){
			showToast("新密码不可以与原密码相同", activity);
			return false;
		}else if(!newPassword.getText().toString().trim().equals(confirmPassword.getText().toString().trim())){
			showToast("密码与确认密码不一致",activity);
			return false;
		}else{
			return true;
		}	
	}

	private void sendUpdateRequest() {
		Map<String,String> map=new HashMap<String, String>();
		map.put("user_id", loadUserInfo(activity).getUserId());
		// The passwords go through StringUtils.encode for the request, while the local checks and
		// the stored copy use the plain trimmed text.
		map.put("old_password",StringUtils.encode(oldPassword.getText().toString().trim()));
		map.put("new_password",StringUtils.encode(newPassword.getText().toString().trim()));

		new PasswordUpdateTask(activity,getResources().getString(R.string.please_wait_a_latter),true,true).
		postJson("https://service.example/api/index.php?s=/Jmobile/User/userUpdatePwd", map);

	}

	private class PasswordUpdateTask extends NetworkRequestHelper {

		public PasswordUpdateTask(Activity activity, String msg,
				boolean cancelable, boolean showDialog) {
			super(activity, msg, cancelable, showDialog);
		}

		/**
		 * A missing status key records lastError and returns null, which onStatusResult then
		 * ignores.
		 */
		public String parseStatus(JSONObject result) {
			String status = null;
			try {
				status = result.getString("status");
			} catch (JSONException e) {
				e.printStackTrace();
				lastError = new VolleyError("JSON解析错误");
			}
			return status;
		}
		@Override
		public Object parseResponse(JSONObject data) {
			return parseStatus(data);
		}
		public void onStatusResult(String result) {
			if(lastError!=null){
				return;
			}else{
				// Only status "1" counts as success; any other status leaves the screen open with
				// no message. The password saved locally is read again from the field when the
				// reply arrives.
				if(result!=null&&"1".equals(result)){
					savePassword(newPassword.getText().toString().trim(),activity);
					saveAccount(loadUserInfo(activity).getAccount(),newPassword.getText().toString().trim());
					activity.finish();		
				}
			}
		}
		@Override
		public void onSuccess(Object result) {
			onStatusResult((String) result);
		}
		@Override
		public void onError(VolleyError error) {

		}

	}
}
