/*
 * Loads one complaint by the id extra and shows its type, state, content and time.
 * onActivityCreated posts the user id and the complaint id to the detail action of
 * MineContentrsFragment.URL. DetailTask then writes the data object's fields into four text views.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 投诉详情: 类型, 处理状态, 内容, 时间 (extra "id")
 */
@SuppressLint("ValidFragment")
public class ContentrsContentFragment extends BaseFragment {

	/**
	 * Indexed by the numeric status from the server, 0 to 3.
	 */
	private static final String[] STATES = { "未处理", "处理中", "已处理", "已评论" };

	public ContentrsContentFragment() {
	}

	public ContentrsContentFragment(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.contentrs_content_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle("投诉详情");
		showLeftBtn();
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userUid);
		params.put("id", activity.getIntent().getStringExtra("id"));
		new DetailTask(activity).postJson(MineContentrsFragment.URL + "detail", params);
	}

	/**
	 * Looks the view up in the fragment's view on each call, so it works only after onCreateView.
	 */
	private void show(int id, String text) {
		((TextView) getView().findViewById(id)).setText(text);
	}

	private class DetailTask extends NetworkRequestHelper {

		DetailTask(Activity activity) {
			super(activity, activity.getString(R.string.please_wait_a_latter), true, true);
		}

		@Override
		public Object parseResponse(JSONObject result) {
			return result.optJSONObject("data");
		}

		@Override
		public void onSuccess(Object result) {
			JSONObject data = (JSONObject) result;
			// Status is clamped into the table: 5 shows 已评论, -1 shows 未处理, and a missing status
			// reads as 0.
			int state = Math.max(0, Math.min(STATES.length - 1, data.optInt("status")));
			show(R.id.contentrs_content_type, "投诉类型：" + data.optString("type_name"));
			show(R.id.contentrs_content_state, "处理状态：" + STATES[state]);
			show(R.id.contentrs_content_text, data.optString("content"));
			show(R.id.contentrs_content_time, data.optString("create_time"));
		}

		@Override
		public void onError(VolleyError error) {
			showToast(error.getMessage(), activity);
		}
	}
}
