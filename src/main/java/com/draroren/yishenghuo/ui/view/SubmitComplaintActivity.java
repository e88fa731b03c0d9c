/*
 * Shows a server-loaded list of complaint types, lets the user pick one, and submits typed text
 * for it. onCreate binds the shared types list to the adapter while it is still empty. TypeTask
 * then fills that same list in parseResponse, and the adapter redraws in onSuccess. onItemClick
 * marks a single entry "1" and keeps it in checkedType, which onClick needs before it builds the
 * submit parameters. SubmitTask shows a wait message, and once the server's info text is shown the
 * screen closes.
 */
package com.draroren.yishenghuo.ui.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.GlobalConstants;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.ComplainTypeEntity;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.ui.widget.adapter.ComplainTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 投诉建议: 选择投诉类型, 填写内容, 提交给物业
 */
public class SubmitComplaintActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * The adapter holds this same list object, so TypeTask appends to it in place. Assigning a new
	 * list here would leave the adapter showing the old, empty one.
	 */
	private final List<ComplainTypeEntity> types = new ArrayList<ComplainTypeEntity>();
	private ComplainTypeAdapter adapter;
	/**
	 * Null until the user taps a row; onClick will not submit while it is null.
	 */
	private ComplainTypeEntity checkedType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submit_complaint_layout);
		((TextView) findViewById(R.id.title_txt)).setText("投诉建议");
		findViewById(R.id.left_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.left_btn).setOnClickListener(this);
		findViewById(R.id.submit_complaint_btn).setOnClickListener(this);
		ListView list = (ListView) findViewById(R.id.submit_complaint_types);
		adapter = new ComplainTypeAdapter(this);
		// Bound while still empty; rows appear only after TypeTask.onSuccess calls
		// notifyDataSetChanged.
		adapter.setItems(types);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		// The type list is requested with an empty parameter map.
		new TypeTask(this).postJson("http://api.example/app/index.php?s=/Jmobile/Complaint/typeLists",
				new HashMap<String, String>());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clears every row first, so at most one type is marked "1" and the list acts as
		// single-choice.
		for (ComplainTypeEntity type : types) {
			type.setCheckState("0");
		}
		checkedType = types.get(position);
		checkedType.setCheckState("1");
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_btn) {
			finish();
			return;
		}
		// Trimmed, so content made only of spaces counts as empty and is rejected below.
		String content = ((EditText) findViewById(R.id.submit_complaint_content)).getText().toString().trim();
		if (checkedType == null) {
			showMessage("请选择投诉类型", this);
		} else if (content.length() == 0) {
			showMessage("投诉内容不可为空", this);
		} else {
			Map<String, String> params = new HashMap<String, String>();
			// The user id comes from the logged-in user entity and the village id from the global
			// constants.
			params.put("user_id", getUserEntity().getUserId());
			params.put("village_id", GlobalConstants.villageId);
			params.put("type_id", checkedType.getId());
			params.put("content", content);
			new SubmitTask(this).postJson("http://api.example/app/index.php?s=/Jmobile/Complaint/add", params);
		}
	}

	private class TypeTask extends NetworkRequestHelper {

		TypeTask(Activity activity) {
			super(activity);
		}

		@Override
		public Object parseResponse(JSONObject result) {
			JSONArray data = result.optJSONArray("data");
			// A missing or non-array "data" leaves the list empty without an error, because the
			// null test sits in the loop condition.
			for (int i = 0; data != null && i < data.length(); i++) {
				ComplainTypeEntity type = new ComplainTypeEntity();
				type.setId(data.optJSONObject(i).optString("id"));
				type.setName(data.optJSONObject(i).optString("name"));
				types.add(type);
			}
			// Returns the shared list; onSuccess ignores it and only refreshes the adapter.
			return types;
		}

		@Override
		public void onSuccess(Object result) {
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onError(VolleyError error) {
			showMessage(error.getMessage(), SubmitComplaintActivity.this);
		}
	}

	private class SubmitTask extends NetworkRequestHelper {

		SubmitTask(Activity activity) {
			// Unlike TypeTask, passes a wait message string and two true flags to the helper.
			super(activity, getString(R.string.please_wait_a_latter), true, true);
		}

		@Override
		public Object parseResponse(JSONObject result) {
			return result.optString("info");
		}

		@Override
		public void onSuccess(Object result) {
			showMessage((String) result, SubmitComplaintActivity.this);
			// Closes the screen right after the server's info message is shown, so the user does
			// not submit twice.
			finish();
		}

		@Override
		public void onError(VolleyError error) {
			showMessage(error.getMessage(), SubmitComplaintActivity.this);
		}
	}
}
