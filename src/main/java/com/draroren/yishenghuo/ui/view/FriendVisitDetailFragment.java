/*
 * Collects a visitor's name, phone, visit type and time, and registers the visit with the server.
 * Visit types are fetched once when the view is ready and kept in typeList for the type dialog.
 * The time comes from five wheels in an inflated dialog layout. submit() checks every field,
 * converts the time to seconds and sends it through VisitorAddRequest, whose code reply replaces
 * this fragment with the pass screen in the same activity.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.TypeEntity;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.ui.widget.WheelView;
import com.draroren.yishenghuo.ui.widget.adapter.StringWheelAdapter;
import com.draroren.yishenghuo.utils.DateFormatUtils;
import com.draroren.yishenghuo.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友来访: the visitor's name and phone, the kind of visit and its time. Sent to the property, it
 * gives the pass that the visitor shows at the door (GenerateTwoDimensionalCodeDetailFragment).
 */
@SuppressLint("ValidFragment")
public class FriendVisitDetailFragment extends BaseFragment {
	/**
	 * Base of the visitor endpoints; typeLists and add are appended to it.
	 */
	private static final String VISITOR_URL = "http://community.example/app/index.php?s=/Jmobile/Visitor/";

	WheelView yearWheel;
	WheelView monthWheel;
	WheelView dayWheel;
	WheelView hourWheel;
	WheelView minuteWheel;
	/**
	 * Stays empty until VisitTypeRequest succeeds, so the type dialog opens with no rows before
	 * then.
	 */
	List<TypeEntity> typeList = new ArrayList<TypeEntity>();
	/**
	 * Null means no type has been picked yet, and submit() refuses to send until it is set.
	 */
	String visitTypeId;
	private EditText nameInput;
	private EditText phoneInput;
	private TextView typeText;
	private TextView timeText;

	public FriendVisitDetailFragment() {
		super();
	}

	public FriendVisitDetailFragment(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.friend_visit_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle("好友来访");
		showLeftBtn();
		View v = getView();
		nameInput = (EditText) v.findViewById(R.id.visit_name);
		phoneInput = (EditText) v.findViewById(R.id.visit_phone);
		typeText = (TextView) v.findViewById(R.id.visit_type);
		timeText = (TextView) v.findViewById(R.id.visit_time);
		typeText.setOnClickListener(this);
		timeText.setOnClickListener(this);
		v.findViewById(R.id.visit_submit).setOnClickListener(this);
		// An empty form is posted; the reply only fills typeList.
		new VisitTypeRequest(activity).postJson(VISITOR_URL + "typeLists", new HashMap<String, String>());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.visit_type:
			showTypeDialog();
			break;
		case R.id.visit_time:
			showTimeDialog();
			break;
		case R.id.visit_submit:
			submit();
			break;
		}
	}

	private void showTypeDialog() {
		List<String> names = new ArrayList<String>();
		for (TypeEntity type : typeList) {
			names.add(type.getName());
		}
		ListView listView = new ListView(activity);
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names));
		// The dialog is created before the click listener is attached, so the listener can be
		// given the dialog it belongs to.
		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("来访类型").setView(listView).create();
		listView.setOnItemClickListener(new FriendVisitTypeItemClickListener(this, typeText, dialog));
		dialog.show();
	}

	private void showTimeDialog() {
		View view = activity.getLayoutInflater().inflate(R.layout.friend_visit_time_dialog, null);
		Calendar now = Calendar.getInstance();
		// The year spans this year and next, both inclusive, with this year selected.
		yearWheel = wheel(view, R.id.wheel_year, now.get(Calendar.YEAR), now.get(Calendar.YEAR) + 1, now.get(Calendar.YEAR));
		// Month labels start at 01, so 1 is added to Calendar's zero-based month.
		monthWheel = wheel(view, R.id.wheel_month, 1, 12, now.get(Calendar.MONTH) + 1);
		dayWheel = wheel(view, R.id.wheel_day, 1, 31, now.get(Calendar.DAY_OF_MONTH));
		// Bounds are inclusive: 0 to 23 gives 24 hour labels, and 0 to 59 gives 60 minute labels.
		hourWheel = wheel(view, R.id.wheel_hour, 0, 23, now.get(Calendar.HOUR_OF_DAY));
		minuteWheel = wheel(view, R.id.wheel_minute, 0, 59, now.get(Calendar.MINUTE));
		new AlertDialog.Builder(activity).setTitle("来访时间").setView(view)
				.setPositiveButton(R.string.ok, new FriendVisitDateConfirmListener(this, timeText))
				.setNegativeButton(R.string.cancel, null).show();
	}

	/**
	 * Fills a wheel that already sits in the dialog layout with to-from+1 zero-padded labels and
	 * selects current. For days, 1 to 31 with current 15 gives 31 labels and selects index 14.
	 */
	private WheelView wheel(View parent, int id, int from, int to, int current) {
		String[] values = new String[to - from + 1];
		for (int i = 0; i < values.length; i++) {
			values[i] = String.format("%02d", from + i);
		}
		WheelView wheel = (WheelView) parent.findViewById(id);
		wheel.setAdapter(new StringWheelAdapter(values));
		wheel.setCurrentItem(current - from);
		return wheel;
	}

	private void submit() {
		String name = nameInput.getText().toString().trim();
		String phone = phoneInput.getText().toString().trim();
		String time = timeText.getText().toString();
		// Checks run in screen order and stop at the first failure, so only one message shows per
		// tap.
		if (StringUtils.isEmpty(name)) {
			showToast("请输入访客姓名", activity);
		} else if (!StringUtils.isPhoneNumber(phone)) {
			showToast("请输入正确的访客电话", activity);
		} else if (visitTypeId == null) {
			showToast("请选择来访类型", activity);
		} else if (!time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}")) {
			showToast("请选择来访时间", activity);
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("user_id", userUid);
			params.put("visitor_name", name);
			params.put("visitor_tel", phone);
			params.put("visit_type_id", visitTypeId);
			// The server receives the time as seconds, while the label text itself is kept for the
			// pass screen.
			params.put("visit_time", String.valueOf(DateFormatUtils.parseDateTimeToSeconds(time)));
			new VisitorAddRequest(activity, name, time).postJson(VISITOR_URL + "add", params);
		}
	}

	private class VisitTypeRequest extends NetworkRequestHelper {

		VisitTypeRequest(Activity activity) {
			// Uses the helper's single-argument constructor, without the wait message that the
			// other requests pass.
			super(activity);
		}

		@Override
		public Object parseResponse(JSONObject result) {
			List<TypeEntity> types = new ArrayList<TypeEntity>();
			try {
				JSONArray data = result.getJSONArray("data");
				for (int i = 0; i < data.length(); i++) {
					TypeEntity type = new TypeEntity();
					// getString throws on a missing id or name, which ends the loop and keeps only
					// the types read before it.
					type.setId(data.getJSONObject(i).getString("id"));
					type.setName(data.getJSONObject(i).getString("name"));
					types.add(type);
				}
			} catch (JSONException e) {
				// lastError records the failure, and the partial list is still returned.
				lastError = new VolleyError("JSON解析错误");
			}
			return types;
		}

		@Override
		public void onSuccess(Object result) {
			typeList = (List<TypeEntity>) result;
		}

		@Override
		public void onError(VolleyError error) {
			showToast(error.getMessage(), activity);
		}
	}

	private class VisitorAddRequest extends NetworkRequestHelper {
		private final String name;
		private final String time;

		VisitorAddRequest(Activity activity, String name, String time) {
			// The last argument, false, means no progress dialog is shown for this request.
			super(activity, getString(R.string.please_wait_a_latter), true, false);
			this.name = name;
			this.time = time;
		}

		@Override
		public Object parseResponse(JSONObject result) {
			try {
				// The pass code sits inside the data object. A missing code records lastError and
				// yields null.
				return result.getJSONObject("data").getString("code");
			} catch (JSONException e) {
				lastError = new VolleyError("JSON解析错误");
				return null;
			}
		}

		@Override
		public void onSuccess(Object code) {
			// A parse failure still reaches onSuccess, so lastError is checked first to avoid
			// building a pass from a null code. Otherwise the pass screen replaces this form in
			// the same activity and is given the code, the visitor's name and the time label.
			if (lastError != null) {
				showToast(lastError.getMessage(), activity);
			} else {
				((BaseActivity) activity).switchFragment(new GenerateTwoDimensionalCodeDetailFragment(activity, (String) code, name, time));
			}
		}

		@Override
		public void onError(VolleyError error) {
			// On failure the form stays filled, so the user can send it again.
			showToast(error.getMessage(), activity);
		}
	}
}
