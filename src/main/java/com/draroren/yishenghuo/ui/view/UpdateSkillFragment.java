/*
 * Edits the user's skill set. On start, SkillTask loads the skills for the user, each with a
 * checked flag of "1" or "0". Both grids hold the same SkillEntity objects, so a tap in either
 * grid flips that object's flag. showSkills then rebuilds the chosen grid from the full list.
 * Saving joins the checked ids and sends them through SkillTask in save mode, which closes the
 * activity with RESULT_OK on success. Another button opens the skill square screen.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.SkillEntity;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.ui.widget.adapter.MySkillAdapter;
import com.draroren.yishenghuo.ui.widget.adapter.UpdateSkillAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 修改技能: 全部技能中点选 (MySkillAdapter), 已选的在上方 (UpdateSkillAdapter), 点击已选的取消; 保存
 */
@SuppressLint("ValidFragment")
public class UpdateSkillFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private static final String URL = "http://service.example/app/index.php?s=/Jmobile/Skill/";
	private GridView mineGrid;
	private GridView allGrid;
	private UpdateSkillAdapter mineAdapter;
	private MySkillAdapter allAdapter;
	/**
	 * Replaced as a whole when the load finishes; before that it is empty and saving sends no ids.
	 */
	private List skills = new ArrayList();

	public UpdateSkillFragment() {
	}

	public UpdateSkillFragment(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated without a parent, so the root layout parameters are not applied from a
		// container.
		return inflater.inflate(R.layout.update_skill_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle("修改技能");
		showLeftBtn();
		setRightBtnText("保存");
		showRightBtn();
		View view = getView();
		mineGrid = (GridView) view.findViewById(R.id.update_skill_mine);
		allGrid = (GridView) view.findViewById(R.id.update_skill_all);
		mineAdapter = new UpdateSkillAdapter(activity);
		allAdapter = new MySkillAdapter(activity);
		mineGrid.setAdapter(mineAdapter);
		allGrid.setAdapter(allAdapter);
		mineGrid.setOnItemClickListener(this);
		allGrid.setOnItemClickListener(this);
		view.findViewById(R.id.update_skill_square).setOnClickListener(this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userUid);
		// Load mode: save is false, which is also passed as the helper's last constructor
		// argument.
		new SkillTask(activity, false).postJson(URL + "lists", params);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.update_skill_square) {
			startActivity(new Intent(activity, SkillSquareActivity.class));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taken from whichever grid was tapped; toggling the shared object updates both grids
		// after showSkills.
		SkillEntity skill = (SkillEntity) parent.getItemAtPosition(position);
		// Any value other than "1", including null, becomes "1".
		skill.setChecked("1".equals(skill.getChecked()) ? "0" : "1");
		showSkills();
	}

	private void showSkills() {
		// Rebuilt on every change in the order of the full list, so selected skills keep that
		// order.
		List chosen = new ArrayList();
		for (Object skill : skills) {
			if ("1".equals(((SkillEntity) skill).getChecked())) {
				chosen.add(skill);
			}
		}
		mineAdapter.setItems(chosen);
		// The full grid gets the same list again so it redraws with the new flags.
		allAdapter.setItems(skills);
	}

	@Override
	public void onRightBtnClick() {
		StringBuilder ids = new StringBuilder();
		for (Object skill : skills) {
			if ("1".equals(((SkillEntity) skill).getChecked())) {
				// Comma-joins the checked ids; for example, ids 3 and 7 checked give "3,7", and
				// none checked sends an empty string.
				ids.append(ids.length() == 0 ? "" : ",").append(((SkillEntity) skill).getId());
			}
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userUid);
		params.put("skill_ids", ids.toString());
		new SkillTask(activity, true).postJson(URL + "saveUserSkill", params);
	}

	/** 加载全部技能 / 保存所选技能 */
	private class SkillTask extends NetworkRequestHelper {
		final boolean save;

		SkillTask(Activity activity, boolean save) {
			super(activity, activity.getString(R.string.please_wait_a_latter), true, save);
			this.save = save;
		}

		@Override
		public Object parseResponse(JSONObject result) {
			try {
				// Save mode keeps only the info text; load mode parses the "data" array through
				// SkillSquareFragment.parseSkills.
				return save ? result.optString("info") : SkillSquareFragment.parseSkills(result.getJSONArray("data"));
			} catch (JSONException e) {
				// A missing "data" array records a parse error in lastError and returns null,
				// which onSuccess skips in load mode.
				lastError = new VolleyError("JSON解析错误");
				return null;
			}
		}

		@Override
		public void onSuccess(Object result) {
			if (save) {
				showToast((String) result, activity);
				// The result is set before finish so the caller sees RESULT_OK.
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			} else if (result != null) {
				skills = (List) result;
				showSkills();
			}
		}

		@Override
		public void onError(VolleyError error) {
			showToast(error.getMessage(), activity);
		}
	}
}
