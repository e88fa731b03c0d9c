/*
 * Detail screen for a carpool the user published. It shows the members, comments and cancel
 * buttons, labels cancel for withdrawing the carpool, and posts a scroll runnable after layout.
 * The members button opens JoinCarpoolingActivity with the carpool id. Cancel asks for
 * confirmation first and leaves the work to MineCarpoolingReleaseCancelClickListener.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.draroren.yishenghuo.R;

/**
 * 我发布的拼车详情: 报名列表, 评论, 取消发布
 */
@SuppressLint("ValidFragment")
public class MineCarpoolingReleaseDetailFragment extends MineCarpoolingDetailFragment {

	public MineCarpoolingReleaseDetailFragment() {
	}

	public MineCarpoolingReleaseDetailFragment(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		show("我发布的拼车", "取消发布", R.id.carpooling_detail_btn_members, R.id.carpooling_detail_btn_comments,
				R.id.carpooling_detail_btn_cancel);
		// Posted so the runnable runs after the scroll view has been laid out.
		scrollView.post(new MineCarpoolingReleaseScrollRunnable(this));
	}

	@Override
	public void onClick(View v) {
		// super.onClick handles the comments button, and the members and cancel buttons are
		// handled here.
		super.onClick(v);
		if (v.getId() == R.id.carpooling_detail_btn_members) {
			// The carpool id comes from the entity that show() read from the intent.
			startActivity(new Intent(activity, JoinCarpoolingActivity.class).putExtra("id", carShareEntity.getId()));
		} else if (v.getId() == R.id.carpooling_detail_btn_cancel) {
			new AlertDialog.Builder(activity).setTitle(R.string.tips).setMessage("确定取消发布该拼车吗？")
					.setPositiveButton(R.string.ok, new MineCarpoolingReleaseCancelClickListener(this))
					.setNegativeButton(R.string.cancel, new MineCarpoolingReleaseDismissListener(this)).create().show();
		}
	}
}
