/*
 * Shows a paged, pull-to-refresh list of comments for the item whose id arrives in the hosting
 * activity's intent extra "id". onActivityCreated wires the views and listeners, then requests
 * page 1. Refresh resets the page to 1 and load-more advances it. Each call posts the page, the id
 * and the user to the comment-list endpoint through a CommentListTask. That task parses the JSON
 * "data" array into CommentEntity objects and merges them into the shared comments list the
 * adapter displays. Pull-to-load is turned on only after a response returns a full page of ten
 * items.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.CommentEntity;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.ui.widget.XListView;
import com.draroren.yishenghuo.ui.widget.adapter.CommentAdapter;
import com.draroren.yishenghuo.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论列表
 */
@SuppressLint("ValidFragment")
public class CommentListFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, XListView.OnXListViewListener {
	private CommentAdapter adapter;
	private XListView listView;
	/**
	 * Comments gathered across loaded pages; null until the first successful response and set back
	 * to null whenever a load starts over.
	 */
	private List comments;
	/**
	 * 1-based page number sent with each request; onRefresh resets it to 1 and onLoadMore
	 * increments it before requesting.
	 */
	private int page = 1;
	private String id;

	private LinearLayout noDataLayout;

	public CommentListFragment() {
		super();
	}

	public CommentListFragment(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.comment_list_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle("评论列表");
		showLeftBtn();
		// Must run before loadComments, because the request reads this id.
		id = activity.getIntent().getStringExtra("id");
		initViews();
		initListeners();
		loadComments(true, true);
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		View mainView = getView();
		noDataLayout = (LinearLayout) mainView
				.findViewById(R.id.comment_list_layout_no_data);
		adapter = new CommentAdapter(activity);
		listView = (XListView) mainView.findViewById(R.id.comment_list_xl);
		listView.setAdapter(adapter);
		// Load-more stays off until handleComments sees a page of at least ten items.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
	}

	/**
	 * 初始化监听器
	 */
	private void initListeners() {
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
	}

	/**
	 * 加载评论列表
	 */
	private void loadComments(boolean showDialog, boolean clearList) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("page", page + "");
		params.put("user_id", userUid);
		CommentListTask task = new CommentListTask(activity, getResources()
				.getString(R.string.please_wait_a_latter), true,
				false);
		// The flag travels with the task so the later response knows whether to discard earlier
		// pages.
		task.clearOnLoad = clearList;
		task.postJson("http://api.example/app/index.php?s=/Jmobile/CarShare/commentLists",
				params);
		LogUtils.d("http://api.example/app/index.php?s=/Jmobile/CarShare/commentLists/json/"
				+ params.toString());
	}

	/**
	 * 网络请求
	 */
	private class CommentListTask extends NetworkRequestHelper {
		boolean clearOnLoad;

		public CommentListTask(Activity activity, String message,
				boolean cancelable, boolean showDialog) {
			super(activity, message, cancelable, showDialog);
		}

		@Override
		public Object parseResponse(JSONObject json) {
			return parseComments(json);
		}

		@Override
		public void onSuccess(Object result) {
			handleComments((List) result);
		}

		@Override
		public void onError(VolleyError error) {
			stopLoading();
			listView.setPullLoadEnable(false);
			// The no-data panel and the refresh lock apply only when nothing has been loaded yet;
			// a failed load-more keeps the existing rows visible.
			if (comments == null || comments.size() < 1) {
				noDataLayout.setVisibility(View.VISIBLE);
				listView.setPullRefreshEnable(false);
			}
		}

		public List parseComments(JSONObject json) {
			List comments = new ArrayList();
			try {
				// A missing "data" array or a missing field ends parsing, but the items read
				// before the exception are still returned, so a malformed response yields an empty
				// or partial list rather than null.
				JSONArray commentArray = json.getJSONArray("data");
				int size = commentArray.length();
				for (int i = 0; i < size; i++) {
					JSONObject item = commentArray.getJSONObject(i);
					CommentEntity comment = new CommentEntity();
					comment.setId(item.getString("id"));
					comment.setUserRealName(item.getString("user_real_name"));
					comment.setComment(item.getString("comment"));
					comment.setCreateTime(item.getString("create_time"));
					comments.add(comment);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return comments;
		}

		public void handleComments(List comments) {
			stopLoading();
			// Page 1 always starts over, even when clearList is false, so the first page never
			// appends to stale rows.
			if (clearOnLoad || page == 1) {
				adapter.clearItems();
				CommentListFragment.this.comments = null;
			}
			if (comments != null) {
				// Fewer than ten items is taken as the last page: 7 items turn load-more off,
				// while 10 keep it on so the next pull requests page 2.
				if (comments.size() < 10) {
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(true);
				}
				// After a clear, the returned list itself becomes the field, and later pages are
				// appended to it with addAll.
				if (CommentListFragment.this.comments == null) {
					CommentListFragment.this.comments = comments;
				} else {
					CommentListFragment.this.comments.addAll(comments);
				}
				updateAdapter();
			}
		}
	}

	/**
	 * 设置数据
	 */
	private void updateAdapter() {
		adapter.setItems(comments);
	}

	/**
	 * 停止
	 */
	private void stopLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		page = 1;
		loadComments(false, true);
	}

	@Override
	public void onLoadMore() {
		page++;
		loadComments(false, false);
	}

}
