/*
 * Repair-request form: the user describes the problem, picks one repair type from a server-loaded
 * grid, attaches at least one photo and submits. onActivityCreated sets up the title bar, views
 * and listeners, then RepairTypeTask fetches the types and preselects the first. Several parts
 * share the pictures list: the grid adapter, onActivityResult, onItemClick and filterPictures.
 * After a selection it ends with a "camera_default" placeholder, which is stripped before
 * validation and upload. On submit, validateInput gates a RepairSubmitTask, which posts the fields
 * and photos and, on a non-empty "info" reply, opens the success screen and finishes this
 * activity.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.RepairEntity;
import com.draroren.yishenghuo.core.entity.RepairTypeEntity;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.ui.widget.GridForScroll;
import com.draroren.yishenghuo.ui.widget.adapter.PhotoGridAdapter;
import com.draroren.yishenghuo.ui.widget.adapter.RepairTypeAdapter;
import com.draroren.yishenghuo.utils.DateFormatUtils;
import com.draroren.yishenghuo.utils.LogUtils;
import com.draroren.yishenghuo.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我要报修
 */
@SuppressLint("ValidFragment")
public class CommitRepairFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	private ImageView addPictureView;
	private PhotoGridAdapter pictureAdapter;
	private GridView pictureGrid;
	private RepairEntity repair;
	private EditText contentEdit;
	/**
	 * Null until RepairTypeTask returns a non-empty list; onClick treats null as no types being
	 * available.
	 */
	private List repairTypes;
	private RepairTypeAdapter typeAdapter;
	private GridForScroll typeList;
	private Button submitButton;
	private TextView timeView;
	private TextView telView;
	private LinearLayout phoneLayout;
	/**
	 * Photo paths that back the grid; after a selection the list ends with a "camera_default"
	 * placeholder that serves as the add-photo cell.
	 */
	ArrayList pictures;

	public CommitRepairFragment() {
		super();
	}

	public CommitRepairFragment(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.commit_repair_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitleRes(R.string.repair);
		showLeftBtn();
		showRightBtn();
		setRightBtnText("报修历史");
		// Created before initViews and the listeners, so the validation and click paths never see
		// a null list.
		pictures = new ArrayList();
		initViews();
		bindClickListeners();
		loadRepairTypes();
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		View rootView = getView();
		pictureGrid = (GridView) rootView.findViewById(R.id.myGrid);
		addPictureView = (ImageView) rootView.findViewById(R.id.add_picture);
		pictureAdapter = new PhotoGridAdapter(activity);
		pictureGrid.setAdapter(pictureAdapter);
		typeList = (GridForScroll) rootView
				.findViewById(R.id.commit_repair_type_list);
		typeAdapter = new RepairTypeAdapter(activity);
		typeList.setAdapter(typeAdapter);
		contentEdit = (EditText) rootView
				.findViewById(R.id.mine_repairs_content_services_and_circumstances);
		submitButton = (Button) rootView.findViewById(R.id.mine_repairs_content_btn);
		timeView = (TextView) rootView.findViewById(R.id.mine_repairs_time);
		// Builds today's date as year-month-day with no zero padding, since Date.getYear counts
		// from 1900 and getMonth from 0. The same string is shown on screen and converted to
		// seconds for the appointment time.
		Date now = new Date(System.currentTimeMillis());
		int year = now.getYear() + 1900;
		int month = now.getMonth() + 1;
		int day = now.getDate();
		String date = year + "-" + month + "-" + day;
		long seconds = DateFormatUtils.parseDateToSeconds(date);
		timeView.setText(date);
		// The entity is created here so the default appointment time exists before any submit.
		repair = new RepairEntity();
		repair.setAppoTime(seconds + "");
		telView =  (TextView) rootView.findViewById(R.id.property_tel);
		phoneLayout = (LinearLayout) rootView.findViewById(R.id.mine_repairs_content_property_phone_layout);
		telView.setText(loadUserInfo(activity).getPropertyPhone());
	}

	private void bindClickListeners() {
		typeList.setOnItemClickListener(new RepairTypeClickListener());
		submitButton.setOnClickListener(this);
		addPictureView.setOnClickListener(this);
		pictureGrid.setOnItemClickListener(this);
		phoneLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.mine_repairs_content_btn) {
			if (validateInput()) {
				repair.setUserId(loadUserInfo(activity).getUserId());
				repair.setPhone(loadUserInfo(activity).getPhone());
				repair.setSummary(contentEdit.getText().toString());
				// Takes the id of the first type marked "1"; if none is marked, the id stays an
				// empty string.
				String typeId = "";
				if (repairTypes != null) {
					for (int i = 0; i < repairTypes.size(); i++) {
						if ("1".equals(((RepairTypeEntity) repairTypes.get(i))
								.getSelected())) {
							typeId = typeId + ((RepairTypeEntity) repairTypes.get(i)).getId();
							break;
						}
					}
					// Placeholder entries are filtered out, so only real photo paths are uploaded.
					repair.setPictures(filterPictures(pictures));
					repair.setRepairTypeId(typeId);
					submitRepair();
				} else {
					showToast("暂无报修类型，不可报修", activity);
				}
			}
		} else if (id == R.id.add_picture) {
			showPhotoPicker();
		} else if (id == R.id.mine_repairs_content_property_phone_layout) {
			callPhone(loadUserInfo(activity).getPropertyPhone(), activity);
		}
	}

	/**
	 * 显示图片选择对话框
	 */
	private void showPhotoPicker() {
		final String[] items = new String[] { "从相册中选", "拍照" };
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setItems(items, new PhotoSourceClickListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result that matches both the request code and the result code checked here is
		// read for the "dataList" extra of chosen paths.
		if (requestCode == 2014&&resultCode==2) {
				// The standalone add button is hidden once photos exist, because the grid's last
				// cell then opens the picker.
				addPictureView.setVisibility(View.GONE);
				ArrayList<String> selectedPaths = data
						.getStringArrayListExtra("dataList");
				// The new selection replaces any earlier photos instead of adding to them, and the
				// placeholder is appended again so the last grid cell stays the add-photo cell.
				pictures.clear();
				pictures.addAll(selectedPaths);
				pictures.add("camera_default");
				pictureAdapter.setItems(pictures);
				pictureAdapter.notifyDataSetChanged();
				LogUtils.i("tDataList---------" + selectedPaths.size());
		}

	}

	/**
	 * 验证填写的数据
	 */
	private boolean validateInput() {
		boolean toCommit = false;
		// Checks run in order and stop at the first failure, so only one toast appears: an empty
		// description is reported first, then a missing photo.
		if ("".equals(contentEdit.getText().toString().trim())) {
			showToast("请填写您需要的服务或者遇到的情况", activity);
		} else if (filterPictures(pictures).size()<1) {
			showToast("请添加图片", activity);
		} else {
			toCommit = true;
		}
		return toCommit;
	}

	/**
	 * 加载报修类型
	 */
	private void loadRepairTypes() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userUid);
		RepairTypeTask task = new RepairTypeTask(activity, getResources()
				.getString(R.string.please_wait_a_latter), true,
				false);
		task.postJson("http://api.example/app/index.php?s=/Jmobile/Repair/typeLists",
				params); 
	}

	/**
	 * 提交报修信息
	 */
	private void submitRepair() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userUid); 
		params.put("repair_type_id", repair.getRepairTypeId());
		params.put("repair_summary", repair.getSummary());
		params.put("repair_appo_time", repair.getAppoTime());
		RepairSubmitTask task = new RepairSubmitTask(activity,
				getString(R.string.please_wait_a_latter), true, true);
		// The photo paths go as a separate list argument next to the form fields.
		task.postJsonList("http://api.example/app/index.php?s=/Jmobile/Repair/createRepairInfo",
				repair.getPictures(),
				params);
		LogUtils.d(repair.getSummary());
	}

	/**
	 * 提交报修信息
	 */
	private class RepairSubmitTask extends NetworkRequestHelper {
		public RepairSubmitTask(Activity activity, String message,
				boolean cancelable, boolean showDialog) {
			super(activity, message, cancelable, showDialog);
		}

		@Override
		public Object parseResponse(JSONObject json) {
			return parseInfo(json);
		}

		@Override
		public void onSuccess(Object result) {
			onSubmitted((String) result);
		}

		@Override
		public void onError(VolleyError error) {
		}

		public String parseInfo(JSONObject json) {
			String info = null;
			try {

				// Only the presence of "info" is read; a missing key records lastError and returns
				// null, and onSubmitted treats that as failure.
				info = json.getString("info");
			} catch (JSONException e) {
				e.printStackTrace();
				lastError = new VolleyError("JSON解析错误");
			}
			return info;
		}

		public void onSubmitted(String info) {
			// Navigation happens only when parsing left no error and the info text is non-empty;
			// otherwise the form stays open.
			if (lastError == null) {
				if (!StringUtils.isEmpty(info)) {
					Intent intent = new Intent(activity,RepairSuccessActivity.class);
					intent.putExtra("type", "1");
					startActivity(intent);
					activity.finish();
				}
			}
		}
	}

	/**
	 * 获取报修类型
	 */
	private class RepairTypeTask extends NetworkRequestHelper {
		public RepairTypeTask(Activity activity, String message,
				boolean cancelable, boolean showDialog) {
			super(activity, message, cancelable, showDialog);
		}

		@Override
		public Object parseResponse(JSONObject json) {
			return parseRepairTypes(json);
		}

		@Override
		public void onSuccess(Object result) {
			onRepairTypesLoaded((List) result);
		}

		@Override
		public void onError(VolleyError error) {
			;
		}

		public List parseRepairTypes(JSONObject json) {
			// A parse failure here discards any partial list and returns null together with
			// lastError, so onRepairTypesLoaded leaves repairTypes unset.
			List types = null;
			try {
				JSONArray typeArray = json.getJSONArray("data");
				types = new ArrayList();
				int length = typeArray.length();
				for (int i = 0; i < length; i++) {
					JSONObject item = typeArray.getJSONObject(i);
					RepairTypeEntity type = new RepairTypeEntity();
					type.setId(item.getString("repair_type_id"));
					type.setName(item.getString("repair_type_name"));
					types.add(type);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				lastError = new VolleyError("JSON解析错误");
				types = null;
			}
			return types;
		}

		public void onRepairTypesLoaded(List types) {
			// The checks guard against a failed parse and an empty list. On success the first type
			// becomes the default selection.
			if (lastError == null && types != null && types.size() > 0) {
				repairTypes = types;
				typeAdapter.setItems(repairTypes);
				((RepairTypeEntity) repairTypes.get(0)).setSelected("1");
			}
		}
	}

	/**
	 * 过滤掉默认图片地址
	 */
	ArrayList filterPictures(ArrayList<String> pictures) {
		// Returns a new list and leaves the argument untouched; any path containing "default"
		// anywhere is dropped, and a null input yields an empty list.
		ArrayList filteredList = new ArrayList();
		if (pictures != null) {
			for (String pic : pictures) {
				if (!pic.contains("default")) {
					filteredList.add(pic);
				}
			}
		}
		return filteredList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The last cell is the placeholder, so tapping it opens the picker, and tapping any other
		// cell removes that photo. With three photos plus the placeholder the count is 4, so
		// position 3 opens the picker.
		if (position == parent.getCount() - 1) {
			showPhotoPicker();
		} else {
			pictures.remove(position);
			pictureAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 报修类型点击监听器
	 */
	public class RepairTypeClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			for (int i = 0; i < repairTypes.size(); i++) {
				((RepairTypeEntity) repairTypes.get(i)).setSelected("0");
			}
			// Every type was just reset to "0", so this marks the tapped row, addressed by its row
			// id, as the single selection.
			if ("1".equals(((RepairTypeEntity) repairTypes.get((int) id))
					.getSelected())) {
				((RepairTypeEntity) repairTypes.get((int) id)).setSelected("0");
			} else {
				((RepairTypeEntity) repairTypes.get((int) id)).setSelected("1");
			}
			boolean selected = false;
			// Keeps one type selected: if none is marked, the first is selected.
			for (int i = 0; i < repairTypes.size(); i++) {
				if ("1".equals(((RepairTypeEntity) repairTypes.get(i))
						.getSelected())) {
					selected = true;
				}
			}
			if (!selected) {
				((RepairTypeEntity) repairTypes.get(0)).setSelected("1");
			}
			// Hands the list to the adapter again so the grid redraws with the new marks.
			typeAdapter.setItems(repairTypes);
		}
	}

	@Override
	public void onRightBtnClick() {
		super.onRightBtnClick();
		startActivity(new Intent(activity, MineRepairsActivity.class));
	}
}
