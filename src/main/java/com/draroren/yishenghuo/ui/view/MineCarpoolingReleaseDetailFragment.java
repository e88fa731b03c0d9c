package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.CarpoolingEntity;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;

import org.json.JSONObject;

/**
 * 我发布的拼车详情: 报名列表, 评论, 取消发布
 */
@SuppressLint("ValidFragment")
public class MineCarpoolingReleaseDetailFragment extends BaseFragment {
	String userId;
	CarpoolingEntity carShareEntity;
	ScrollView scrollView;

	public MineCarpoolingReleaseDetailFragment() {
	}

	public MineCarpoolingReleaseDetailFragment(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.carpooling_detail_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle("我发布的拼车");
		showLeftBtn();
		userId = userUid;
		carShareEntity = (CarpoolingEntity) activity.getIntent().getSerializableExtra("entity");
		scrollView = CarpoolingDetailFragment.showCarpool(getView(), carShareEntity, this,
				R.id.carpooling_detail_btn_members, R.id.carpooling_detail_btn_comments, R.id.carpooling_detail_btn_cancel);
		((android.widget.Button) getView().findViewById(R.id.carpooling_detail_btn_cancel)).setText("取消发布");
		scrollView.post(new MineCarpoolingReleaseScrollRunnable(this));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.carpooling_detail_btn_members) {
			startActivity(new Intent(activity, JoinCarpoolingActivity.class).putExtra("id", carShareEntity.getId()));
		} else if (v.getId() == R.id.carpooling_detail_btn_comments) {
			startActivity(new Intent(activity, CommentListActivity.class).putExtra("id", carShareEntity.getId()));
		} else if (v.getId() == R.id.carpooling_detail_btn_cancel) {
			new AlertDialog.Builder(activity).setTitle(R.string.tips).setMessage("确定取消发布该拼车吗？")
					.setPositiveButton(R.string.ok, new MineCarpoolingReleaseCancelClickListener(this))
					.setNegativeButton(R.string.cancel, new MineCarpoolingReleaseDismissListener(this)).create().show();
		}
	}

	/** 取消发布: 成功后关闭详情 */
	class RequestTask extends NetworkRequestHelper {
		RequestTask(Activity activity, String message, boolean cancelable, boolean showDialog) {
			super(activity, message, cancelable, showDialog);
		}

		@Override
		public Object parseResponse(JSONObject result) {
			return result.optString("info");
		}

		@Override
		public void onSuccess(Object result) {
			showToast((String) result, activity);
			activity.finish();
		}

		@Override
		public void onError(VolleyError error) {
			showToast(error.getMessage(), activity);
		}
	}
}
