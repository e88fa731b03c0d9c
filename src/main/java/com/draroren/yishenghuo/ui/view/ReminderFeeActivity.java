/*
 * Shows a fee reminder in a PropertyFormFragment whose text and button depend on the "type" intent
 * extra. Types "1" and "2" show fixed texts and a pay button that opens the matching payment
 * screen, or the login screen when logged out. Any other type shows the "content" extra, and its
 * button only closes the screen.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 缴费提醒 (推送): type "1" 物业费, "2" 水电费, "3" 其他 (content为提醒内容)
 */
public class ReminderFeeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFragment(new ReminderFeeFragment(this));
	}

	@SuppressLint("ValidFragment")
	public static class ReminderFeeFragment extends PropertyFormFragment {

		private String type;

		public ReminderFeeFragment() {
		}

		ReminderFeeFragment(Activity activity) {
			super(activity);
		}

		@Override
		protected void initScreen() {
			setTitle("缴费提醒");
			// type is kept for onSubmit. A missing extra gives null, which falls into the last
			// branch.
			type = activity.getIntent().getStringExtra("type");
			if ("1".equals(type)) {
				infoView.setText("亲，您的物业费即将到期，请及时缴纳。");
				submitButton.setText("去缴费");
			} else if ("2".equals(type)) {
				infoView.setText("亲，您的水电费账单已出，请及时缴纳。");
				submitButton.setText("去缴费");
			} else {
				infoView.setText(activity.getIntent().getStringExtra("content"));
				submitButton.setText("知道了");
			}
		}

		@Override
		protected void onSubmit() {
			// Logged-out users of the pay types are sent to login, and this screen stays open
			// because the return skips finish.
			if (("1".equals(type) || "2".equals(type)) && isLoggedOut()) {
				startActivity(new Intent(activity, LoginActivity.class));
				return;
			}
			if ("1".equals(type)) {
				startActivity(new Intent(activity, PropertyExpensesActivity.class));
			} else if ("2".equals(type)) {
				startActivity(new Intent(activity, HydropowerCostDetailActivity.class));
			}
			// Reached for every other type and for logged-in pay types, so the reminder closes
			// after any jump.
			activity.finish();
		}
	}
}
