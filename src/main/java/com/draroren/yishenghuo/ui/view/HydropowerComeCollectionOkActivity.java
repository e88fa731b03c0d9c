/*
 * Shows the payment-success screen through the shared property form: a message chosen by the
 * intent's type extra and a done button that closes the activity.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;

/**
 * 缴费成功: type "3" 物业费, 其他为水电费
 */
public class HydropowerComeCollectionOkActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFragment(new PayOkFragment(this));
	}

	@SuppressLint("ValidFragment")
	public static class PayOkFragment extends PropertyFormFragment {

		public PayOkFragment() {
		}

		PayOkFragment(Activity activity) {
			super(activity);
		}

		@Override
		protected void initScreen() {
			setTitle("缴费成功");
			String type = activity.getIntent().getStringExtra("type");
			// Any type other than "3", including a missing extra, shows the utilities message.
			infoView.setText("3".equals(type) ? "物业费缴费成功！" : "水电费缴费成功！");
			submitButton.setText("完成");
		}

		@Override
		protected void onSubmit() {
			activity.finish();
		}
	}
}
