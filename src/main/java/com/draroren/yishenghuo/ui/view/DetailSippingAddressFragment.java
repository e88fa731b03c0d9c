/*
 * Shows one saved shipping address read-only and can post an edited copy back to the server.
 * onActivityCreated reads the address id from the host activity's intent and binds the views. It
 * then posts user_uid and id to the detail endpoint; LoadAddressTask turns the reply's "data"
 * object into a MyAddressEntity, and showAddress fills the fields with it. On a right_btn click,
 * validateAndFill checks the field texts and builds addressEntity, which submitAddress sends as
 * form fields through SaveAddressTask; a readable "info" reply is shown as a toast and closes the
 * activity. Both tasks set the inherited lastError when the JSON cannot be parsed, and their
 * callbacks then do nothing.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.MyAddressEntity;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class DetailSippingAddressFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Bound in initViews; every later method that touches these views needs that call to have run
	 * first.
	 */
	EditText nameEdit, addressEdit, zipEdit, telEdit;
	RelativeLayout areaLayout;
	/**
	 * Taken from the intent extra "id" and sent with both the detail request and the save request.
	 */
	String addressId;
	/**
	 * Rebuilt by each validateAndFill call and read by submitAddress, so a save sends the values
	 * from the latest successful check.
	 */
	MyAddressEntity addressEntity;
	TextView cityText;

	public DetailSippingAddressFragment() {
	}

	/**
	 * Stores the host activity, which readAddressId, the toasts, the tasks and the finish calls
	 * all use.
	 */
	public DetailSippingAddressFragment(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.add_address_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		 
		setTitle("收货地址详情");
		showLeftBtn();// 显示左边图片按钮
		
		// The order matters: the id must be read before loadAddressDetail sends it, and initViews
		// must bind the fields before the reply reaches showAddress.
		addressId = readAddressId();
		initViews();
		setListeners();
		loadAddressDetail();
	}

	public String readAddressId() {
		return activity.getIntent().getStringExtra("id");
	}

	public void initViews() {
		View view = getView();
		areaLayout = (RelativeLayout) view.findViewById(R.id.get_area);
		cityText = (TextView) view.findViewById(R.id.city_string);
		nameEdit = (EditText) view.findViewById(R.id.person_name);
		addressEdit = (EditText) view.findViewById(R.id.detail_address);
		zipEdit = (EditText) view.findViewById(R.id.zip_code);
		telEdit = (EditText) view.findViewById(R.id.person_tel);
		
		// The fields are made non-focusable so no keyboard opens on them and the address is only
		// shown.
		nameEdit.setFocusable(false);
		addressEdit.setFocusable(false);
		zipEdit.setFocusable(false);
		telEdit.setFocusable(false);

	}

	public void setListeners() {
		// Only the area row gets this fragment as its listener here; the right_btn and left_btn
		// cases react only when a view with that id is given this listener.
		areaLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_area:
			break;
		case R.id.right_btn:
			// The save is posted only when every check passes, so an invalid form shows one toast
			// and sends nothing.
			if (validateAndFill()) {
				submitAddress();
			}
			break;
		case R.id.left_btn:
			activity.finish();
			break;
		default:
			break;
		}
	}

	public boolean validateAndFill() {
		boolean valid = false;
		// A fresh entity is made even when a check fails, but it is filled only on the success
		// branch.
		addressEntity = new MyAddressEntity();
		// All five texts are read up front, and the checks below stop at the first failure: first
		// emptiness of name, region, zip, address and phone, then the zip format, then the phone
		// format.
		String name = nameEdit.getText().toString();
		String address = addressEdit.getText().toString();
		String zipCode = zipEdit.getText().toString();
		String tel = telEdit.getText().toString();
		String city = cityText.getText().toString();
		// 验证
		if (StringUtils.isEmpty(name)) {
			showToast("姓名不能为空", activity);
		} else if (StringUtils.isEmpty(city)) {
			showToast("所在地区不能为空", activity);
		} else if (StringUtils.isEmpty(zipCode)) {
			showToast("邮编不能为空", activity);
		} else if (StringUtils.isEmpty(address)) {
			showToast("地址不能为空", activity);
		} else if (StringUtils.isEmpty(tel)) {
			showToast("电话格式不正确", activity);
		} else if (!isValidZip(zipCode)) {// 验证邮编
			showToast("邮编格式不正确", activity);
		} else if (!isValidPhone(tel)) {// 验证电话
			showToast("电话格式不正确", activity);
		} else {
			valid = true;
			// The region text and the street text are joined with no separator, so "A B C" and "12
			// Road" give "A B C12 Road".
			addressEntity.setAddress(city + address);
			addressEntity.setShippingName(name);
			addressEntity.setZipCode(zipCode);
			addressEntity.setShippingTel(tel);
			addressEntity.setType("2");
			addressEntity.setUserUid(userUid);
			// The id read from the intent ties this save to the existing address.
			addressEntity.setId(addressId);
		}
		return valid;
	}

	/**
	 * matches() requires the whole string to fit: six digits with a non-zero first digit. For
	 * example, "100080" passes, while "012345" and "1000801" fail.
	 */
	public boolean isValidZip(String zip) {
		return zip
				.matches("[1-9]\\d{5}(?!\\d)");
	}

	public static boolean isValidPhone(String telNumber) {
		// The number must have 11 digits starting with 1, and the second digit must be 3 to 9.
		// "13812345678" passes.
		String regex = "^[1][3-9][0-9]{9}$";
		return Pattern.compile(regex).matcher(telNumber).matches();
	}

	private void submitAddress() {
		// The keys are the server's form field names, and each value is read from the entity that
		// validateAndFill built.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_uid", addressEntity.getUserUid());
		map.put("address", addressEntity.getAddress());
		map.put("shipping_name", addressEntity.getShippingName());
		map.put("shipping_tel", addressEntity.getShippingTel());
		map.put("youbian", addressEntity.getZipCode());
		map.put("type", addressEntity.getType());
		map.put("id", addressEntity.getId());
		map.put("province_id", addressEntity.getProvinceId());
		map.put("citys_id", addressEntity.getCityId());
		map.put("area_id", addressEntity.getAreaId());
		// The wait message comes from resources; true and false go to the helper's cancelable and
		// showDialog parameters.
		SaveAddressTask task = new SaveAddressTask(activity, getResources()
				.getString(R.string.please_wait_a_latter), true, false);
		task.postJson("https://shop.example/app/index.php?s=/Jmobile/ShippingAddress/save", map);
	}

	private class SaveAddressTask extends NetworkRequestHelper {

		public SaveAddressTask(Activity activity, String message,
				boolean cancelable, boolean showDialog) {
			super(activity, message, cancelable, showDialog);

		}

		@Override
		public Object parseResponse(JSONObject response) {
			return parseInfo(response);
		}

		@Override
		public void onError(VolleyError error) {

		}

		@Override
		public void onSuccess(Object result) {
			onSaved((String) result);
		}

		/**
		 * Returns the reply's "info" string; when the key is missing, it returns null and sets
		 * lastError, so onSaved does nothing.
		 */
		public String parseInfo(JSONObject response) {
			String result = null;
			try {
				result = response.getString("info");
			} catch (JSONException e) {
				e.printStackTrace();
				lastError = new VolleyError("JSON解析错误");
			}
			return result;
		}

		/**
		 * Both checks are needed: result is null after a parse failure, and lastError is what
		 * marks that failure.
		 */
		public void onSaved(String result) {
			if (lastError == null && result != null) {
				DetailSippingAddressFragment.this.showToast(result, activity);
				activity.finish();
			}
		}
	}

	public void loadAddressDetail() {
		// Asks the server for this user's address with the stored id; LoadAddressTask handles the
		// reply.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_uid", userUid);
		map.put("id", addressId);
		new LoadAddressTask(activity, getResources().getString(
				R.string.please_wait_a_latter), true, false).postJson(
						"https://shop.example/app/index.php?s=/Jmobile/ShippingAddress/detail", map);
	}

	private class LoadAddressTask extends NetworkRequestHelper {

		public LoadAddressTask(Activity activity, String message,
				boolean cancelable, boolean showDialog) {
			super(activity, message, cancelable, showDialog);

		}

		@Override
		public Object parseResponse(JSONObject response) {
			return parseAddress(response);
		}

		@Override
		public void onError(VolleyError error) {

		}

		@Override
		public void onSuccess(Object result) {
			onLoaded((MyAddressEntity) result);
		}

		/**
		 * A missing "data" object or any missing key inside it throws, which discards the partly
		 * filled entity and sets lastError; the entity's id is not set here.
		 */
		public MyAddressEntity parseAddress(JSONObject response) {
			MyAddressEntity result = null;
			try {
				result = new MyAddressEntity();
				JSONObject object = response.getJSONObject("data");
				result.setAddress(object.getString("address"));
				result.setShippingName(object.getString("shipping_name"));
				result.setShippingTel(object.getString("shipping_tel"));
				result.setType(object.getString("type"));
				result.setZipCode(object.getString("youbian"));
				
				result.setProvinceName(object.getString("province_name"));
				result.setCityName(object.getString("city_name"));
				result.setAreaName(object.getString("area_name"));
			} catch (JSONException e) {
				e.printStackTrace();
				lastError = new VolleyError("JSON解析错误");
				result = null;
			}
			return result;
		}

		public void onLoaded(MyAddressEntity result) {
			if (lastError == null && result != null) {
				showAddress(result);
			}
		}
	}

	public void showAddress(MyAddressEntity entity) {
		// Null name parts become empty strings so the joined region never shows "null"; with all
		// three null, the text is just the two separating spaces.
		String province = entity.getProvinceName() == null ? "" : entity.getProvinceName();
		String city = entity.getCityName() == null ? "" : entity.getCityName();
		String area = entity.getAreaName() == null ? "" : entity.getAreaName();
		
		cityText.setText( province + " " + city +" " + area);
		nameEdit.setText(entity.getShippingName());
		addressEdit.setText(entity.getAddress());
		String zip = entity.getZipCode();
		// A zip of "0" from the server is shown as placeholder text instead of a code.
		if ("0".equals(zip)) {
			zipEdit.setText("暂无邮编");
		} else {
			zipEdit.setText(entity.getZipCode());
		}
		telEdit.setText(entity.getShippingTel());
	}

}
