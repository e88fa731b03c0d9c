/*
 * Screen for adding a new shipping address, reusing the edit form fragment with no address to
 * load. Picking a region opens the province list with type "add", so the region screens can tell
 * this flow apart from editing.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 新增收货地址: 编辑界面的表单, 没有地址id, 地区选择为"add"
 */
public class AddShippingAddressActivity extends BaseActivity {

	private AddFragment addFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFragment = new AddFragment(this);
		addFragment(addFragment);
	}

	@SuppressLint("ValidFragment")
	public static class AddFragment extends EdithippingAddressFragment {

		/**
		 * The no-argument constructor lets the framework recreate the fragment; that path skips
		 * setting activity.
		 */
		public AddFragment() {
		}

		public AddFragment(Activity activity) {
			super(activity);
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			setTitle("新增收货地址");
		}

		/**
		 * Left empty because a new address has no saved detail to fetch; the form starts blank.
		 */
		@Override
		public void loadAddressDetail() {
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == com.draroren.yishenghuo.R.id.get_area) {
				Intent intent = new Intent(activity, ProvinceAcitivty.class);
				intent.putExtra("type", "add");
				// requestCode comes from the parent form fragment, so the parent's result handling
				// receives the chosen region.
				startActivityForResult(intent, requestCode);
			} else {
				super.onClick(v);
			}
		}
	}
}
