/*
 * Lets the user change their real name: the stored user id is loaded, the input is filled from the
 * intent's name extra, and the confirm button trims and checks the text before submitRealName
 * posts user_uid and user_real_name as JSON through RealNameRequest. RealNameRequest takes the
 * info field from the reply; on success the new value is saved as real_name in the user_info
 * preferences, the host returns result 30 and finishes. A parse failure leaves the screen open,
 * and a request error shows its message as a toast.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改用户真实名称
 */
@SuppressLint("ValidFragment")
public class UpdataInfoRealNameFragment extends BaseFragment{
	
	private EditText nameInput;
	private String originalName;
	private String newName;
	private TextView oldNameView;
	
	
	public UpdataInfoRealNameFragment() {
	}

	public UpdataInfoRealNameFragment(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.updata_user_real_name, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		userUid = loadUserInfo(activity).getUserUid();
		setTitleRes(R.string.real_name_change);

		showLeftBtn();
		setRightBtnText("确认");
		showRightBtn();

		// The intent extra is read under the key name, the same key the user name screen uses, and
		// must be set before initViews fills the input.
		originalName =  getActivity().getIntent().getStringExtra("name");

		initViews();
	}
	
	private void initViews() {
		View view = getView();
		nameInput = (EditText) view.findViewById(R.id.updata_info_real_name_ev);
		oldNameView = (TextView) view.findViewById(R.id.old_realname);
		if (!StringUtils.isEmpty(originalName)) {
			nameInput.setText(originalName);
			// Places the cursor after the filled-in name so typing continues at its end.
			nameInput.setSelection(originalName.length());
			oldNameView.setText("原始的真实姓名：" + originalName);
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.right_btn:
			// Trimmed first, so input of only spaces counts as empty and shows the toast instead
			// of submitting.
			newName = nameInput.getText().toString().trim();
			if (!StringUtils.isEmpty(newName)) {
				submitRealName();
			}else{
				showToast("用户名不能为空", activity);
			}
			break;
		case R.id.left_btn:
			activity.finish();
			break;
		default:
			break;
		}
	}

	// 提交修改后的真实姓名
	private void submitRealName() {
		String url = "http://api.example/app/index.php?s=/Jmobile/User/user_real_name";
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_uid", userUid);
		map.put("user_real_name", newName);
		// The two flags are cancelable true and showDialog false, in the order of the
		// constructor's parameters.
		RealNameRequest request = new RealNameRequest(activity, 
				getResources().getString(R.string.please_wait_a_latter), true, false);
		request.postJson(url, map);
	}
	
	private class RealNameRequest extends NetworkRequestHelper{

		@Override
		public Object parseResponse(JSONObject json) {
			return parseInfo(json);
		}

		@Override
		public void onSuccess(Object result) {
			handleInfo((String) result);
		}

		public RealNameRequest(Activity activity, String dialogMessage,
				boolean cancelable, boolean showDialog) {
			super(activity, dialogMessage, cancelable, showDialog);
		}

		public String parseInfo(JSONObject json) {
			String data = null;
			try {
				data = json.getString("info");
			} catch (JSONException e) {
				e.printStackTrace();
				// Recording lastError makes handleInfo skip saving and finishing; null is returned
				// in this case.
				lastError = new VolleyError("JSON解析错误");
			}
			return data;
		}

		public void handleInfo(String result) {
			if (lastError == null) {
				if (result != null) {
					// Only a reply with info and no parse error stores the new real name and
					// returns result 30 to the caller.
					activity.getSharedPreferences("user_info", Activity.MODE_PRIVATE).edit().putString("real_name", newName).commit();
					Intent intent = new Intent();
					activity.setResult(30, intent);
					activity.finish();
				}
			}
		}

		@Override
		public void onError(VolleyError error) {
			UpdataInfoRealNameFragment.this.showToast(error.getMessage(), activity);
		}
		
	}
}
