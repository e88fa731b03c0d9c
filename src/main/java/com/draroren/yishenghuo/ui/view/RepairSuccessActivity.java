/*
 * Shows the repair success screen in a nested fragment. Its one action, the history button, opens
 * MineRepairsActivity and finishes this activity, so going back does not return to the success
 * screen.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draroren.yishenghuo.R;

/**
 * 报修提交成功 (type "1"): 可查看报修历史
 */
public class RepairSuccessActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFragment(new SuccessFragment());
	}

	@SuppressLint("ValidFragment")
	public static class SuccessFragment extends BaseFragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return inflater.inflate(R.layout.repair_success_layout, null);
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			// The title comes from the repair string resource, and the left button is shown for
			// leaving without opening the history.
			setTitleRes(R.string.repair);
			showLeftBtn();
			getView().findViewById(R.id.repair_success_history).setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			super.onClick(v);
			if (v.getId() == R.id.repair_success_history) {
				startActivity(new Intent(activity, MineRepairsActivity.class));
				activity.finish();
			}
		}
	}
}
