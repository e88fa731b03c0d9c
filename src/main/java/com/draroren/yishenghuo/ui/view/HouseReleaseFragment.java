/*
 * Base form for publishing or editing a house rental or sale post. Subclasses choose the endpoint
 * family with kind(), the visible rows with shownRows() and fill their type lists in
 * onTypesLoaded. Picks made in dialogs go into presenter.params, and typed fields are read at
 * submit. On start, TypesTask always loads the type lists; when an "id" extra is present,
 * DetailTask also prefills the form from the stored post. submit then sends the picks, text and
 * photo paths to create or update.
 */
package com.draroren.yishenghuo.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.TypeEntity;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.ui.widget.adapter.AreaTextAdapter;
import com.draroren.yishenghuo.ui.widget.adapter.ImageListAdapter;
import com.draroren.yishenghuo.ui.widget.adapter.TypeListAdapter;
import com.draroren.yishenghuo.utils.DateFormatUtils;
import com.draroren.yishenghuo.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 房屋出租/出售的发布和修改表单: 类别等由对话框选择, 其余直接填写; 有 "id" 时修改该条发布
 */
abstract class HouseReleaseFragment extends BaseFragment {
	static final String URL = "http://app.example/service/index.php?s=/Jmobile/";
	/**
	 * A label's array position plus that array's first code gives the code sent to the server: pay
	 * and loan codes start at 0, decoration codes at 1.
	 */
	static final String[] PAY_TYPES = { "面议", "押一付三", "押一付半年", "半年付", "年付" };
	static final String[] LOAN_TYPES = { "不可贷款", "可贷款" };
	static final String[] DECORATE_TYPES = { "毛坯", "简单装修", "中等装修", "精装修" };

	/**
	 * Created in onActivityCreated, in editing mode when an id came with the intent.
	 */
	HouseReleasePresenter presenter;
	/**
	 * Paths returned by the photo picker in onActivityResult and passed with the submit request.
	 */
	List photoPaths = new ArrayList();
	/**
	 * Facility dialog state, kept parallel to facilityList by position; rebuilt whenever
	 * checkedItems is null or its length no longer matches the list.
	 */
	boolean[] checkedItems;
	String[] itemNames;
	String[] itemIds;
	String selectedNames = "";
	String selectedIds = "";
	/** The facilities stored on the post being edited: its detail's item_ids */
	String storedIds = "";
	List<TypeEntity> facilityList = new ArrayList<TypeEntity>();
	/**
	 * The post being edited, from the intent extra "id"; null means a new post and selects the
	 * create endpoint.
	 */
	String id;
	EditText titleEdit;
	EditText moneyEdit;
	EditText telEdit;
	EditText descriptionEdit;
	TextView photosText;

	/** "HouseRent" or "HouseSale" */
	abstract String kind();

	abstract void onTypesLoaded(JSONObject groups) throws JSONException;

	/** Which rows the form shows, as view ids; the others are hidden. */
	abstract int[] shownRows();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.house_release_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		showLeftBtn();
		id = activity.getIntent().getStringExtra("id");
		presenter = new HouseReleasePresenter(id != null);
		View view = getView();
		titleEdit = (EditText) view.findViewById(R.id.house_release_title);
		moneyEdit = (EditText) view.findViewById(R.id.house_release_money);
		telEdit = (EditText) view.findViewById(R.id.house_release_tel);
		descriptionEdit = (EditText) view.findViewById(R.id.house_release_description);
		photosText = (TextView) view.findViewById(R.id.house_release_photos);
		// Every optional row is hidden first, then only the subclass's rows are shown and given
		// this fragment as click listener, so a row missing from shownRows stays hidden.
		int[] rows = { R.id.house_release_category, R.id.house_release_type, R.id.house_release_region,
				R.id.house_release_facilities, R.id.house_release_date, R.id.house_release_pay_type,
				R.id.house_release_loan, R.id.house_release_decorate, R.id.house_release_photos };
		for (int row : rows) {
			view.findViewById(row).setVisibility(View.GONE);
		}
		for (int row : shownRows()) {
			view.findViewById(row).setVisibility(View.VISIBLE);
			view.findViewById(row).setOnClickListener(this);
		}
		view.findViewById(R.id.house_release_submit).setOnClickListener(this);
		Map<String, String> params = new HashMap<String, String>();
		// Types are requested in both modes; the detail request is made only when editing and
		// carries the post id.
		new TypesTask(activity).postJson(URL + kind() + "/typeLists", params);
		if (id != null) {
			params.put("id", id);
			new DetailTask(activity).postJson(URL + kind() + "/detail", params);
		}
	}

	/**
	 * Turns a JSON array of objects with id and name into entities in the same order; a missing
	 * key throws JSONException, which TypesTask turns into a parse error.
	 */
	static List<TypeEntity> types(JSONArray array) throws JSONException {
		List<TypeEntity> list = new ArrayList<TypeEntity>();
		for (int i = 0; i < array.length(); i++) {
			TypeEntity entity = new TypeEntity();
			entity.setId(array.getJSONObject(i).getString("id"));
			entity.setName(array.getJSONObject(i).getString("name"));
			list.add(entity);
		}
		return list;
	}

	interface ItemListenerFactory {
		AdapterView.OnItemClickListener create(TextView target, AlertDialog dialog);
	}

	/** A list dialog of types (regions as plain names); the tapped one goes to target through the listener. */
	void showTypeDialog(String title, List<TypeEntity> items, boolean regions, int target, ItemListenerFactory factory) {
		View content = LayoutInflater.from(activity).inflate(R.layout.house_type_dialog, null);
		ListView list = (ListView) content.findViewById(R.id.house_type_dialog_list);
		ImageListAdapter adapter = regions ? new AreaTextAdapter(activity) : new TypeListAdapter(activity);
		adapter.setItems(items);
		list.setAdapter(adapter);
		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setView(content).create();
		// The listener factory is given the row view named by target and the dialog before the
		// dialog is shown.
		list.setOnItemClickListener(factory.create((TextView) getView().findViewById(target), dialog));
		dialog.show();
	}

	/** The facilities, ticked one by one; the confirm button writes them to the presenter and the text. */
	void showFacilityDialog(DialogInterface.OnMultiChoiceClickListener tick, DialogInterface.OnClickListener confirm) {
		// Rebuilding resets the ticks from storedIds. DetailTask nulls checkedItems so that stored
		// facilities are applied again; otherwise the same array is reused at the next opening.
		if (checkedItems == null || checkedItems.length != facilityList.size()) {
			itemNames = new String[facilityList.size()];
			itemIds = new String[facilityList.size()];
			checkedItems = new boolean[facilityList.size()];
			for (int i = 0; i < itemNames.length; i++) {
				itemNames[i] = facilityList.get(i).getName();
				itemIds[i] = facilityList.get(i).getId();
				// Both sides are wrapped in commas so ids match whole: with storedIds "3,12", id
				// 12 is ticked (",3,12," contains ",12,") but id 1 is not.
				checkedItems[i] = ("," + storedIds + ",").contains("," + itemIds[i] + ",");
			}
		}
		new AlertDialog.Builder(activity).setTitle("配套设施").setMultiChoiceItems(itemNames, checkedItems, tick)
				.setPositiveButton(R.string.ok, confirm).create().show();
	}

	void showPhotoDialog(DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(activity).setItems(new String[] { "从相册中选", "拍照" }, listener).create().show();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.house_release_pay_type) {
			showCodeDialog(PAY_TYPES, 0, "rent_type", (TextView) v);
		} else if (v.getId() == R.id.house_release_loan) {
			showCodeDialog(LOAN_TYPES, 0, "loan_type", (TextView) v);
		} else if (v.getId() == R.id.house_release_decorate) {
			// Decoration codes start at 1, so picking "简单装修" at index 1 stores "2".
			showCodeDialog(DECORATE_TYPES, 1, "decorate_type", (TextView) v);
		} else if (v.getId() == R.id.house_release_submit) {
			submit();
		}
	}

	/** Labels whose codes start at firstCode; the picked code goes into the request under key. */
	private void showCodeDialog(final String[] labels, final int firstCode, final String key, final TextView target) {
		new AlertDialog.Builder(activity).setItems(labels, new CodeChoiceListener(labels, firstCode, key, target))
				.create().show();
	}

	private class CodeChoiceListener implements DialogInterface.OnClickListener {
		final String[] labels;
		final int firstCode;
		final String key;
		final TextView target;

		CodeChoiceListener(String[] labels, int firstCode, String key, TextView target) {
			this.labels = labels;
			this.firstCode = firstCode;
			this.key = key;
			this.target = target;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// which is the tapped label's position; adding firstCode gives the code, e.g. the
			// third pay type (which 2) stores "2" and the third decoration stores "3".
			presenter.params.put(key, String.valueOf(which + firstCode));
			target.setTextColor(getResources().getColor(R.color.black));
			target.setText(labels[which]);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The photo picker answers with result code 2 and the chosen paths under "dataList"; the
		// new list replaces any earlier choice instead of adding to it.
		if (requestCode == 2014 && resultCode == 2) {
			photoPaths = data.getStringArrayListExtra("dataList");
			photosText.setText("已选" + photoPaths.size() + "张图片");
		}
	}

	private void submit() {
		String title = titleEdit.getText().toString().trim();
		String money = moneyEdit.getText().toString().trim();
		// Only title and price are required, checked in that order so that one toast shows at a
		// time.
		if (StringUtils.isEmpty(title)) {
			showToast("请填写标题", activity);
		} else if (StringUtils.isEmpty(money)) {
			showToast("请填写价格", activity);
		} else {
			// Starts from a copy of the dialog picks so the typed fields can be added without
			// changing presenter.params; a typed field with the same key overrides a pick.
			Map<String, String> params = new HashMap<String, String>(presenter.params);
			params.put("user_id", userUid);
			params.put("title", title);
			params.put("money", money);
			params.put("tel", telEdit.getText().toString().trim());
			params.put("description", descriptionEdit.getText().toString().trim());
			if (id != null) {
				params.put("id", id);
			}
			// Posts to kind()/create for a new post or kind()/update when editing, passing the
			// photo paths with the form.
			new SubmitTask(activity).postJsonList(URL + kind() + (id == null ? "/create" : "/update"), photoPaths, params);
		}
	}

	private class TypesTask extends NetworkRequestHelper {
		TypesTask(Activity activity) {
			super(activity, activity.getString(R.string.please_wait_a_latter), true, false);
		}

		@Override
		public Object parseResponse(JSONObject result) {
			try {
				JSONObject groups = result.getJSONObject("data");
				// facilityList is set before onTypesLoaded so the subclass sees the new list; if
				// the facility array fails to parse, lastError is set and the old list stays.
				facilityList = types(groups.getJSONArray("facility"));
				onTypesLoaded(groups);
			} catch (JSONException e) {
				lastError = new VolleyError("JSON解析错误");
			}
			return null;
		}

		@Override
		public void onSuccess(Object result) {
		}

		@Override
		public void onError(VolleyError error) {
			showToast(error.getMessage(), activity);
		}
	}

	/** 修改: 填入已发布的内容 */
	private class DetailTask extends NetworkRequestHelper {
		DetailTask(Activity activity) {
			super(activity, activity.getString(R.string.please_wait_a_latter), true, false);
		}

		@Override
		public Object parseResponse(JSONObject result) {
			return result.optJSONObject("data");
		}

		@Override
		public void onSuccess(Object result) {
			JSONObject detail = (JSONObject) result;
			titleEdit.setText(detail.optString("title"));
			moneyEdit.setText(detail.optString("money"));
			telEdit.setText(detail.optString("tel"));
			descriptionEdit.setText(detail.optString("description"));
			// the stored choices and photos; saving leaves on the server what the form does not change
			showChoice(R.id.house_release_category, detail.optString("category_name"));
			showChoice(R.id.house_release_type, detail.optString("type_name"));
			showChoice(R.id.house_release_region, detail.optString("region_name"));
			showChoice(R.id.house_release_facilities, detail.optString("facility_name"));
			// The stored facility ids seed the facility dialog; clearing checkedItems forces the
			// next opening to rebuild its ticks from them.
			storedIds = detail.optString("item_ids");
			checkedItems = null;
			String date = detail.optString("date");
			// The date goes through DateFormatUtils.formatTimestamp only when present; an empty
			// value leaves the row unchanged.
			showChoice(R.id.house_release_date, StringUtils.isEmpty(date) ? "" : DateFormatUtils.formatTimestamp(date));
			// Stored codes are mapped back to labels with the same first codes that onClick uses.
			showChoice(R.id.house_release_pay_type, label(PAY_TYPES, detail.optString("rent_type"), 0));
			showChoice(R.id.house_release_loan, label(LOAN_TYPES, detail.optString("loan_type"), 0));
			showChoice(R.id.house_release_decorate, label(DECORATE_TYPES, detail.optString("decorate_type"), 1));
			JSONArray images = detail.optJSONArray("images");
			// Only the count of existing images is shown; photoPaths stays empty unless new
			// pictures are picked.
			if (images != null && images.length() > 0) {
				photosText.setText("已有" + images.length() + "张图片");
			}
		}

		@Override
		public void onError(VolleyError error) {
			showToast(error.getMessage(), activity);
		}
	}

	/** A stored choice in its row, black as a picked one */
	private void showChoice(int row, String name) {
		if (!StringUtils.isEmpty(name)) {
			TextView text = (TextView) getView().findViewById(row);
			text.setTextColor(getResources().getColor(R.color.black));
			text.setText(name);
		}
	}

	/** The label of a stored code whose codes start at firstCode; "" when none is stored */
	private static String label(String[] labels, String code, int firstCode) {
		// For example, decorate_type "2" with firstCode 1 gives index 1, "简单装修"; an index outside
		// the array also yields "".
		int index = StringUtils.isEmpty(code) ? -1 : Integer.parseInt(code) - firstCode;
		return index >= 0 && index < labels.length ? labels[index] : "";
	}

	private class SubmitTask extends NetworkRequestHelper {
		SubmitTask(Activity activity) {
			super(activity, activity.getString(R.string.please_wait_a_latter), true, true);
		}

		@Override
		public Object parseResponse(JSONObject result) {
			return result.optString("info");
		}

		@Override
		public void onSuccess(Object result) {
			// The server's info text is shown, then RESULT_OK is returned to the caller before
			// this screen closes.
			showToast((String) result, activity);
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}

		@Override
		public void onError(VolleyError error) {
			showToast(error.getMessage(), activity);
		}
	}
}
