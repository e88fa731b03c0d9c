/*
 * Lets a signed-in user claim a welfare item through the shared property form. The goods name,
 * price and id come from the launching intent's extras, and submitting posts the user id and goods
 * id to the receive-award endpoint; a signed-out user is sent to login instead.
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
 * 领取福利
 */
public class GetWelfareActivity extends BaseActivity {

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
			setTitle("领取福利");
			Intent intent = activity.getIntent();
			infoView.setText(intent.getStringExtra("goodsName") + "\n价值：￥" + intent.getStringExtra("goodsPrice"));
			submitButton.setText("立即领取");
		}

		@Override
		protected void onSubmit() {
			// Nothing is posted while logged out; the user only lands on the login screen and has
			// to submit again afterwards.
			if (isLoggedOut()) {
				startActivity(new Intent(activity, LoginActivity.class));
				return;
			}
			Intent intent = activity.getIntent();
			Map<String, String> params = new HashMap<String, String>();
			params.put("user_id", userUid);
			params.put("goods_id", intent.getStringExtra("goodsID"));
			submit("http://service.example/app/index.php?s=/Jmobile/GrabBenefit/receiveAward", params);
		}
	}
}
