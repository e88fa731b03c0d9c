/*
 * Property fee refund request form, built on the shared property form fragment with one free-text
 * reason field. Submitting first sends a logged-out user to the login screen, then requires a
 * non-blank reason, then posts the user id and reason to the refund endpoint through the parent's
 * submit.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.draroren.yishenghuo.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 申请退款
 */
public class ApplyForRefundActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFragment(new FormFragment(this));
	}

	@SuppressLint("ValidFragment")
	public static class FormFragment extends PropertyFormFragment {

		public FormFragment() {
		}

		FormFragment(Activity activity) {
			super(activity);
		}

		@Override
		protected void initScreen() {
			setTitle("申请退款");
			infoView.setText("物业费退款申请，物业审核后与您联系");
			inputEdit.setVisibility(View.VISIBLE);
			inputEdit.setHint("请输入退款原因");
		}

		@Override
		protected void onSubmit() {
			// Checked before the input so a logged-out user goes to login even with a reason
			// typed.
			if (isLoggedOut()) {
				startActivity(new Intent(activity, LoginActivity.class));
				return;
			}
			String content = inputEdit.getText().toString().trim();
			// The text is trimmed first, so a reason of only spaces is rejected like an empty one.
			if (StringUtils.isEmpty(content)) {
				showToast("请输入退款原因", activity);
				return;
			}
			Map<String, String> params = new HashMap<String, String>();
			// userUid comes from the parent fragment and is sent as the user_id field.
			params.put("user_id", userUid);
			params.put("content", content);
			submit("http://service.example/app/index.php?s=/Jmobile/PropertyFee/applyRefund", params);
		}
	}
}
