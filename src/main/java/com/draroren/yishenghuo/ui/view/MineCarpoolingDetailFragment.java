/*
 * Shared base for the two "my carpool" detail screens. Subclasses call show() from
 * onActivityCreated; it reads the carpool from the intent extra "entity", lays it out through
 * CarpoolingDetailFragment.showCarpool with the requested buttons, and labels the cancel button.
 * The comments button opens CommentListActivity with the carpool id, and subclasses handle their
 * own buttons after calling super.onClick. RequestTask is the cancel request: on success it toasts
 * the server's "info" and closes the activity.
 */
package com.draroren.yishenghuo.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.CarpoolingEntity;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;

import org.json.JSONObject;

/**
 * 我的拼车详情 (我发布的 / 我参与的): 拼车信息, 评论, 取消
 */
abstract class MineCarpoolingDetailFragment extends BaseFragment {
	String userId;
	CarpoolingEntity carShareEntity;
	ScrollView scrollView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.carpooling_detail_layout, null);
	}

	/** Shows the carpool the list passed ("entity") with the given buttons; the cancel button gets its text. */
	void show(String title, String cancelText, int... buttons) {
		setTitle(title);
		showLeftBtn();
		// Keeps a copy of the base class's userUid as it is when the screen is shown.
		userId = userUid;
		// The intent must carry a CarpoolingEntity under "entity"; onClick and the subclasses read
		// the carpool id from it.
		carShareEntity = (CarpoolingEntity) activity.getIntent().getSerializableExtra("entity");
		// Kept so subclasses can post a runnable to the scroll view after it has been laid out.
		scrollView = CarpoolingDetailFragment.showCarpool(getView(), carShareEntity, this, buttons);
		((Button) getView().findViewById(R.id.carpooling_detail_btn_cancel)).setText(cancelText);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.carpooling_detail_btn_comments) {
			startActivity(new Intent(activity, CommentListActivity.class).putExtra("id", carShareEntity.getId()));
		}
	}

	/** 取消: 成功后关闭详情 */
	class RequestTask extends NetworkRequestHelper {
		RequestTask(Activity activity, String message, boolean cancelable, boolean showDialog) {
			super(activity, message, cancelable, showDialog);
		}

		@Override
		public Object parseResponse(JSONObject result) {
			// Only the server's "info" message is passed on, and onSuccess shows it as a toast.
			return result.optString("info");
		}

		@Override
		public void onSuccess(Object result) {
			showToast((String) result, activity);
			// Closing the detail returns to the list, which reloads in its onResume.
			activity.finish();
		}

		@Override
		public void onError(VolleyError error) {
			showToast(error.getMessage(), activity);
		}
	}
}
