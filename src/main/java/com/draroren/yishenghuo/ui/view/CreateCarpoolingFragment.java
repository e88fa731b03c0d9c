/*
 * Collects a carpool offer (start, destination, departure time, description, photos) and posts it
 * to the server together with the chosen photos. Clicks on the time label open a five-wheel dialog
 * built by wheel(), and clicks on the photos label offer album or camera. The photo screen's
 * answer replaces photoList. submit() first requires the user profile to have a real name, then
 * checks the fields and sends everything through CreateTask, which toasts the server's info text
 * and closes the activity on success.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.ui.widget.WheelView;
import com.draroren.yishenghuo.ui.widget.adapter.StringWheelAdapter;
import com.draroren.yishenghuo.utils.StringUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布拼车: 始发地, 目的地, 出发时间 (五个滚轮), 说明, 图片
 */
@SuppressLint("ValidFragment")
public class CreateCarpoolingFragment extends BaseFragment {
	/**
	 * Raw list of photo path strings; onActivityResult replaces it with the list returned by the
	 * photo screen, and submit() sends it as it is.
	 */
	List photoList = new ArrayList();
	/**
	 * The five wheels are rebuilt every time the time dialog opens, so they always refer to the
	 * latest dialog's views.
	 */
	WheelView yearWheel;
	WheelView monthWheel;
	WheelView dayWheel;
	WheelView hourWheel;
	WheelView minuteWheel;
	private EditText startEdit;
	private EditText destinationEdit;
	private EditText descriptionEdit;
	private TextView timeText;
	private TextView photosText;

	public CreateCarpoolingFragment() {
	}

	public CreateCarpoolingFragment(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.create_carpooling_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle("发布拼车");
		showLeftBtn();
		View view = getView();
		startEdit = (EditText) view.findViewById(R.id.create_carpooling_start);
		destinationEdit = (EditText) view.findViewById(R.id.create_carpooling_destination);
		descriptionEdit = (EditText) view.findViewById(R.id.create_carpooling_description);
		timeText = (TextView) view.findViewById(R.id.create_carpooling_time);
		photosText = (TextView) view.findViewById(R.id.create_carpooling_photos);
		timeText.setOnClickListener(this);
		photosText.setOnClickListener(this);
		view.findViewById(R.id.create_carpooling_submit).setOnClickListener(this);
	}

	/**
	 * Copies the raw list into a typed list of strings without checking the elements, so photos
	 * must hold only String paths.
	 */
	ArrayList<String> getPhotoPaths(List photos) {
		return new ArrayList<String>(photos);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.create_carpooling_time) {
			showTimeDialog();
		} else if (v.getId() == R.id.create_carpooling_photos) {
			new AlertDialog.Builder(activity).setItems(new String[] { "从相册中选", "拍照" },
					new CarpoolPhotoChoiceListener(this)).create().show();
		} else if (v.getId() == R.id.create_carpooling_submit) {
			submit();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the photo screen's answer is taken: request code 2014 with result code 2. Any other
		// answer leaves photoList and the label unchanged.
		if (requestCode == 2014 && resultCode == 2) {
			// The returned list replaces the previous selection rather than adding to it: picking
			// 3 photos after 2 shows 3.
			photoList = data.getStringArrayListExtra("dataList");
			photosText.setText("已选" + photoList.size() + "张图片");
		}
	}

	/**
	 * Builds one column of the time picker: count zero-padded labels starting at from, with the
	 * item for current selected. For the month wheel, from 1 and count 12 give 01..12, and current
	 * 3 selects index 2.
	 */
	private WheelView wheel(LinearLayout parent, int from, int count, int current) {
		String[] values = new String[count];
		for (int i = 0; i < count; i++) {
			values[i] = String.format("%02d", from + i);
		}
		WheelView wheel = new WheelView(activity);
		wheel.setAdapter(new StringWheelAdapter(values));
		wheel.setCurrentItem(current - from);
		// Width 0 with weight 1 splits the row evenly between the five wheels.
		parent.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return wheel;
	}

	private void showTimeDialog() {
		Calendar now = Calendar.getInstance();
		LinearLayout wheels = new LinearLayout(activity);
		// The year wheel offers only this year and next: count 2 from the current year, selected
		// at index 0.
		yearWheel = wheel(wheels, now.get(Calendar.YEAR), 2, now.get(Calendar.YEAR));
		// Calendar months are zero-based, so 1 is added to match labels that start at 01.
		monthWheel = wheel(wheels, 1, 12, now.get(Calendar.MONTH) + 1);
		// Days run from 01 to 31 for every month.
		dayWheel = wheel(wheels, 1, 31, now.get(Calendar.DAY_OF_MONTH));
		hourWheel = wheel(wheels, 0, 24, now.get(Calendar.HOUR_OF_DAY));
		minuteWheel = wheel(wheels, 0, 60, now.get(Calendar.MINUTE));
		// The current time in seconds is taken when the dialog opens, not when OK is pressed. It
		// is handed to the confirm listener together with the message to show for an earlier time.
		new AlertDialog.Builder(activity).setTitle("出发时间").setView(wheels)
				.setPositiveButton(R.string.ok, new CarpoolTimeConfirmListener(this, timeText,
						System.currentTimeMillis() / 1000, "出发时间不能早于当前时间"))
				.setNegativeButton(R.string.cancel, new CarpoolDismissListener(this)).create().show();
	}

	private void submit() {
		// A profile without a real name stops submission before any field is checked, and a dialog
		// offers to open the personal info screen instead.
		if (StringUtils.isEmpty(loadUserInfo(activity).getRealName())) {
			new AlertDialog.Builder(activity).setTitle(R.string.tips).setMessage("发布拼车前请先完善个人信息")
					.setPositiveButton("去完善", new CarpoolPersonalInfoListener(this))
					.setNegativeButton(R.string.cancel, new CarpoolDismissListener(this)).create().show();
			return;
		}
		String start = startEdit.getText().toString().trim();
		String destination = destinationEdit.getText().toString().trim();
		String time = timeText.getText().toString();
		// Start and destination are trimmed, so input made only of spaces counts as empty.
		if (start.length() == 0 || destination.length() == 0) {
			showToast("请填写始发地和目的地", activity);
		} else if (!time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}")) {
			showToast("请选择出发时间", activity);
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("user_id", userUid);
			params.put("start_place", start);
			params.put("destination", destination);
			params.put("start_time", time);
			// The description is optional and may be sent as an empty string.
			params.put("description", descriptionEdit.getText().toString().trim());
			// The photo paths travel with the form fields in one request; the progress dialog is
			// shown and can be cancelled.
			new CreateTask(activity, getString(R.string.please_wait_a_latter), true, true).postJsonList(
					"http://app.example/service/index.php?s=/Jmobile/CarShare/create", photoList, params);
		}
	}

	/**
	 * Request for the posting. On success the reply's info string is toasted and the activity
	 * closes; on error the Volley message is toasted and the form stays open for another try.
	 */
	private class CreateTask extends NetworkRequestHelper {
		public CreateTask(Activity activity, String message, boolean cancelable, boolean showDialog) {
			super(activity, message, cancelable, showDialog);
		}

		@Override
		public Object parseResponse(JSONObject result) {
			// optString returns an empty string when info is absent, so onSuccess always receives
			// a String.
			return result.optString("info");
		}

		@Override
		public void onSuccess(Object result) {
			showToast((String) result, activity);
			// Closing the activity returns to the previous screen after a successful post.
			activity.finish();
		}

		@Override
		public void onError(VolleyError error) {
			showToast(error.getMessage(), activity);
		}
	}
}
