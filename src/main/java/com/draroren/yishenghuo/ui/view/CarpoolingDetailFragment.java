/*
 * Shows one carpool. onActivityCreated reads the id extra and requests the detail. DetailTask
 * fills the timeline adapter and renders the carpool through showCarpool. The join and comment
 * buttons post actions, and ActionTask reloads the detail when one succeeds. Every request goes
 * through send, which adds the carpool id and the user id to its params and posts to the CarShare
 * endpoint plus an action name. The comments button opens CommentListActivity with the same id.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.CarpoolingEntity;
import com.draroren.yishenghuo.core.entity.CmTimeLineEntity;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.ui.widget.adapter.TimeLineAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拼车详情: 经过 (TimeLineAdapter), 报名, 评论
 */
@SuppressLint("ValidFragment")
public class CarpoolingDetailFragment extends BaseFragment {
	private static final String URL = "http://app.example/service/index.php?s=/Jmobile/CarShare/";
	/**
	 * Lists every optional control of the detail layout; showCarpool hides all of them before
	 * showing the ones a caller asks for.
	 */
	private static final int[] BUTTONS = { R.id.carpooling_detail_btn_join, R.id.carpooling_detail_btn_members,
			R.id.carpooling_detail_btn_comments, R.id.carpooling_detail_btn_cancel, R.id.carpooling_detail_btn_comment,
			R.id.carpooling_detail_comment_edit };
	/**
	 * Carpool id from the launching extras; send adds it to every request, so it must be read
	 * before the first send.
	 */
	private String id;
	private EditText commentEdit;
	private TimeLineAdapter timeLineAdapter;

	public CarpoolingDetailFragment() {
	}

	public CarpoolingDetailFragment(Activity activity) {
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
		setTitle("拼车详情");
		showLeftBtn();
		id = activity.getIntent().getStringExtra("id");
		commentEdit = (EditText) getView().findViewById(R.id.carpooling_detail_comment_edit);
		timeLineAdapter = new TimeLineAdapter(activity);
		((ListView) getView().findViewById(R.id.carpooling_detail_timeline)).setAdapter(timeLineAdapter);
		// The first load shows no progress dialog, unlike join and comment.
		send("detail", new DetailTask(activity, getString(R.string.please_wait_a_latter), true, false), new HashMap<String, String>());
	}

	/** Shows the carpool in the detail layout; only the given buttons stay visible and reach the fragment. */
	static ScrollView showCarpool(View view, CarpoolingEntity entity, View.OnClickListener listener, int... shown) {
		((TextView) view.findViewById(R.id.carpooling_detail_promoter)).setText("发起人：" + entity.getPromoter());
		((TextView) view.findViewById(R.id.carpooling_detail_start)).setText("始发地：" + entity.getStartPlace());
		((TextView) view.findViewById(R.id.carpooling_detail_destination)).setText("目的地：" + entity.getDestination());
		((TextView) view.findViewById(R.id.carpooling_detail_time)).setText("出发时间：" + entity.getStartTime());
		((TextView) view.findViewById(R.id.carpooling_detail_number)).setText("报名人数：" + entity.getJoinNumber());
		((TextView) view.findViewById(R.id.carpooling_detail_description)).setText(entity.getDescription());
		// Hiding everything first means a control appears only when it is listed in shown, and
		// only listed controls get the listener.
		for (int button : BUTTONS) {
			view.findViewById(button).setVisibility(View.GONE);
		}
		// Each shown control is made visible and wired to listener whatever its kind, including
		// the comment text box.
		for (int button : shown) {
			view.findViewById(button).setVisibility(View.VISIBLE);
			view.findViewById(button).setOnClickListener(listener);
		}
		return (ScrollView) view.findViewById(R.id.carpooling_detail_scroll);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.carpooling_detail_btn_join) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("car_share_id", id);
			send("join", new ActionTask(activity, getString(R.string.please_wait_a_latter), true, true), params);
		} else if (v.getId() == R.id.carpooling_detail_btn_comments) {
			startActivity(new Intent(activity, CommentListActivity.class).putExtra("id", id));
		} else if (v.getId() == R.id.carpooling_detail_btn_comment) {
			Map<String, String> params = new HashMap<String, String>();
			// The typed comment is trimmed and sent; the edit box is cleared only after the server
			// accepts it.
			params.put("comment", commentEdit.getText().toString().trim());
			send("comment", new ActionTask(activity, getString(R.string.please_wait_a_latter), true, true), params);
		}
	}

	private void send(String action, NetworkRequestHelper task, Map<String, String> params) {
		// Mutates the caller's map: id and user_id are added to, or overwrite, whatever the action
		// supplied.
		params.put("id", id);
		params.put("user_id", userUid);
		task.postJson(URL + action, params);
	}

	private class DetailTask extends NetworkRequestHelper {
		public DetailTask(Activity activity, String message, boolean cancelable, boolean showDialog) {
			super(activity, message, cancelable, showDialog);
		}

		@Override
		public Object parseResponse(JSONObject result) {
			try {
				JSONObject data = result.getJSONObject("data");
				JSONArray events = data.getJSONArray("timeline");
				// Each event takes status_text, operator and create_time; only the first, i == 0,
				// is flagged isFirst "1", and the rest get "0".
				List timeline = new ArrayList();
				for (int i = 0; i < events.length(); i++) {
					CmTimeLineEntity event = new CmTimeLineEntity();
					event.setStatusText(events.getJSONObject(i).getString("status_text"));
					event.setOperator(events.getJSONObject(i).getString("operator"));
					event.setCreateTime(events.getJSONObject(i).getString("create_time"));
					event.setIsFirst(i == 0 ? "1" : "0");
					timeline.add(event);
				}
				// The adapter gets the timeline before the carpool itself is parsed, so a parse
				// failure further down still leaves the new list in the adapter.
				timeLineAdapter.setList(timeline);
				return MineCarpoolingListFragment.parseCarpool(data);
			} catch (JSONException e) {
				// The error is stored in lastError and null is returned, so onSuccess draws
				// nothing.
				lastError = new VolleyError("JSON解析错误");
				return null;
			}
		}

		@Override
		public void onSuccess(Object result) {
			if (result != null) {
				// Only join, comments, the comment box and the comment button are listed, so the
				// members and cancel controls stay hidden on this screen.
				showCarpool(getView(), (CarpoolingEntity) result, CarpoolingDetailFragment.this,
						R.id.carpooling_detail_btn_join, R.id.carpooling_detail_btn_comments,
						R.id.carpooling_detail_comment_edit, R.id.carpooling_detail_btn_comment);
			}
		}

		@Override
		public void onError(VolleyError error) {
			showToast(error.getMessage(), activity);
		}
	}

	/** 报名 / 评论: 成功后刷新详情 */
	private class ActionTask extends NetworkRequestHelper {
		public ActionTask(Activity activity, String message, boolean cancelable, boolean showDialog) {
			super(activity, message, cancelable, showDialog);
		}

		@Override
		public Object parseResponse(JSONObject result) {
			// The server's info text becomes the toast; optString gives empty text when the field
			// is absent.
			return result.optString("info");
		}

		@Override
		public void onSuccess(Object result) {
			showToast((String) result, activity);
			// Clears the box after both join and comment, then reloads the detail without a dialog
			// so the join count and the timeline update.
			commentEdit.setText("");
			send("detail", new DetailTask(activity, getString(R.string.please_wait_a_latter), true, false),
					new HashMap<String, String>());
		}

		@Override
		public void onError(VolleyError error) {
			showToast(error.getMessage(), activity);
		}
	}
}
