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
 * 投诉
 */
public class WelfareTousuActivity extends BaseActivity {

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
			setTitle("投诉");
			infoView.setText("请描述您遇到的问题");
			inputEdit.setVisibility(View.VISIBLE);
			inputEdit.setHint("请输入投诉内容");
		}

		@Override
		protected void onSubmit() {
			if (isLoggedOut()) {
				startActivity(new Intent(activity, LoginActivity.class));
				return;
			}
			String content = inputEdit.getText().toString().trim();
			if (StringUtils.isEmpty(content)) {
				showToast("投诉内容不可为空", activity);
				return;
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("user_id", userUid);
			params.put("partake_id", activity.getIntent().getStringExtra("id"));
			params.put("content", content);
			submit("http://service.example/app/index.php?s=/Jmobile/GrabBenefit/complain", params);
		}
	}
}
