/*
 * Shows the skill square list. On creation it binds a SkillSquareAdapter to the list and posts a
 * request for page 1 without a wait dialog. SquareTask turns the data array into UserEntity items,
 * with skills built by parseSkills, and hands them to the adapter. The no-data text is shown when
 * the list is empty or the request fails.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.SkillEntity;
import com.draroren.yishenghuo.core.entity.UserEntity;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.ui.widget.adapter.SkillSquareAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 技能广场: 有技能的住户, 各自的技能 (SkillSquareAdapter)
 */
@SuppressLint("ValidFragment")
public class SkillSquareFragment extends BaseFragment {
	private SkillSquareAdapter adapter;
	private TextView noDataText;

	public SkillSquareFragment() {
	}

	public SkillSquareFragment(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.skill_square_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle("技能广场");
		showLeftBtn();
		adapter = new SkillSquareAdapter(activity);
		((ListView) getView().findViewById(R.id.skill_square_list)).setAdapter(adapter);
		noDataText = (TextView) getView().findViewById(R.id.skill_square_no_data);
		Map<String, String> params = new HashMap<String, String>();
		// Only the first page is requested; this screen loads no later pages.
		params.put("page", "1");
		new SquareTask(activity).postJson("http://service.example/app/index.php?s=/Jmobile/Skill/square", params);
	}

	/** Skills as the skill adapters read them; "checked" is "1" for a chosen one. */
	static List parseSkills(JSONArray array) throws JSONException {
		List skills = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			SkillEntity skill = new SkillEntity();
			// id and skill_name are required. getString throws if either is missing, which aborts
			// the whole array.
			skill.setId(item.getString("id"));
			skill.setSkillName(item.getString("skill_name"));
			// A missing checked value defaults to "1", so skills count as chosen unless the
			// response says otherwise.
			skill.setChecked(item.optString("checked", "1"));
			skills.add(skill);
		}
		return skills;
	}

	private class SquareTask extends NetworkRequestHelper {
		SquareTask(Activity activity) {
			// The last flag fills the showDialog parameter with false, so no wait dialog appears
			// even though a message is passed.
			super(activity, activity.getString(R.string.please_wait_a_latter), true, false);
		}

		@Override
		public Object parseResponse(JSONObject result) {
			// On a parse error, users keeps the items added before the failure and lastError is
			// set. For example, if the third item lacks skills, two users are returned.
			List users = new ArrayList();
			try {
				JSONArray array = result.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					UserEntity user = new UserEntity();
					user.setTitle(item.optString("title"));
					user.setImage(item.optString("image"));
					user.setUserTel(item.optString("tel"));
					user.setProvince(item.optString("province"));
					user.setCity(item.optString("city"));
					user.setDistrict(item.optString("district"));
					user.setSkills(parseSkills(item.getJSONArray("skills")));
					users.add(user);
				}
			} catch (JSONException e) {
				lastError = new VolleyError("JSON解析错误");
			}
			return users;
		}

		@Override
		public void onSuccess(Object result) {
			// Whatever parseResponse returned is shown, including a partial list after a parse
			// error. The no-data text appears only for an empty list.
			adapter.setItems((List) result);
			noDataText.setVisibility(((List) result).isEmpty() ? View.VISIBLE : View.GONE);
		}

		@Override
		public void onError(VolleyError error) {
			// On failure the adapter keeps its previous items, and only the no-data text is made
			// visible.
			noDataText.setVisibility(View.VISIBLE);
		}
	}
}
