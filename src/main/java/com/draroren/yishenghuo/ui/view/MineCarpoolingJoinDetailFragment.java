/*
 * Detail screen for a carpool the user joined. It shows the comments and cancel buttons, labels
 * cancel for leaving the carpool, and posts a scroll runnable once the view exists. Cancelling
 * asks for confirmation first and leaves the work to MineCarpoolingJoinCancelClickListener.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import com.draroren.yishenghuo.R;

/**
 * 我参与的拼车详情: 评论, 取消拼车
 */
@SuppressLint("ValidFragment")
public class MineCarpoolingJoinDetailFragment extends MineCarpoolingDetailFragment {

	public MineCarpoolingJoinDetailFragment() {
	}

	public MineCarpoolingJoinDetailFragment(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		show("我参与的拼车", "取消拼车", R.id.carpooling_detail_btn_comments, R.id.carpooling_detail_btn_cancel);
		// Posted so the runnable runs after the scroll view has been laid out.
		scrollView.post(new MineCarpoolingJoinScrollRunnable(this));
	}

	@Override
	public void onClick(View v) {
		// super.onClick handles the comments button before the cancel check here.
		super.onClick(v);
		if (v.getId() == R.id.carpooling_detail_btn_cancel) {
			new AlertDialog.Builder(activity).setTitle(R.string.tips).setMessage("确定取消参与该拼车吗？")
					.setPositiveButton(R.string.ok, new MineCarpoolingJoinCancelClickListener(this))
					.setNegativeButton(R.string.cancel, new MineCarpoolingJoinDismissListener(this)).create().show();
		}
	}
}
