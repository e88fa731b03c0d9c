/*
 * Shows one repair request. When its activity is created, DetailFragment posts user_id and the
 * activity's "id" extra, as repair_id, to the repair detail service. DetailTask passes on the
 * reply's data object. onSuccess then writes the type, status text, appointment time, summary and
 * picture count into the layout through show.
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
import com.draroren.yishenghuo.utils.DateFormatUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 报修详情 (extra "id": 报修ID)
 */
public class MineRepairDetailActivity extends BaseActivity {

	/**
	 * Indexed by repair_status after it is clamped to 0..4; statuses 1 to 4 pick the named states.
	 */
	private static final String[] STATES = { "", "未派单", "已派单", "已完成", "已评论" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFragment(new DetailFragment());
	}

	@SuppressLint("ValidFragment")
	public static class DetailFragment extends BaseFragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return inflater.inflate(R.layout.mine_repair_detail_layout, null);
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			setTitle("报修详情");
			showLeftBtn();
			Map<String, String> params = new HashMap<String, String>();
			params.put("user_id", userUid);
			params.put("repair_id", activity.getIntent().getStringExtra("id"));
			new DetailTask(activity).postJson("http://api.example/app/index.php?s=/Jmobile/Repair/detail", params);
		}

		/**
		 * Looks up the view by id on every call, so it may only run while getView() is non-null,
		 * which onSuccess checks.
		 */
		private void show(int id, String text) {
			((TextView) getView().findViewById(id)).setText(text);
		}

		private class DetailTask extends NetworkRequestHelper {

			DetailTask(Activity activity) {
				super(activity);
			}

			@Override
			public Object parseResponse(JSONObject result) {
				return result.optJSONObject("data");
			}

			@Override
			public void onSuccess(Object result) {
				JSONObject repair = (JSONObject) result;
				// Nothing is shown when the reply has no data object or the fragment's view is
				// already gone, for example after the screen was closed.
				if (repair == null || getView() == null) {
					return;
				}
				// Clamping keeps the index inside STATES: 7 becomes 4, -2 becomes 0, and a missing
				// or non-numeric status reads as 0.
				int state = Math.max(0, Math.min(4, repair.optInt("repair_status")));
				show(R.id.mine_repair_detail_type, repair.optString("repair_type_name"));
				show(R.id.mine_repair_detail_state, STATES[state]);
				show(R.id.mine_repair_detail_time, DateFormatUtils.formatTimestamp(repair.optString("repair_appo_time")));
				show(R.id.mine_repair_detail_content, repair.optString("repair_summary"));
				show(R.id.mine_repair_detail_pictures, "图片：" + repair.optJSONArray("pictures").length() + "张");
			}

			@Override
			public void onError(VolleyError error) {
				showToast(error.getMessage(), activity);
			}
		}
	}
}
