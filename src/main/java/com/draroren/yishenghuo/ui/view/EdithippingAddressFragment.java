/*
 * Edits an existing shipping address. It reads the record id from the host activity's intent,
 * loads the stored record, fills the form, and posts the edited record back. The order is fixed in
 * onActivityCreated: readAddressId, initViews, bindListeners, then loadAddressDetail. fillForm
 * copies the loaded record into the fields and into the shared province, city and area ids, which
 * the area picker result can later replace. Confirming runs validateInput, which builds address,
 * and then saveAddress posts it; a parsed success shows the server's info text, sets result code
 * 200 and finishes the activity.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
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
import com.draroren.yishenghuo.utils.LogUtils;
import com.draroren.yishenghuo.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class EdithippingAddressFragment extends BaseFragment implements
		View.OnClickListener {

	EditText nameEdit, addressEdit, zipEdit, telEdit;
	/**
	 * These fields are shared state: fillForm and onActivityResult write the ids and shippingType,
	 * and validateInput copies them into address. The name fields are set only by the picker
	 * result.
	 */
	String shippingType,cityName,provinceName,areaName,provinceId,cityId,areaId;
	RelativeLayout areaLayout;
	MyAddressEntity address;
	String addressId;
	TextView cityText;
	/**
	 * Passed to activity.setResult after a successful save, so the caller can tell that the
	 * address changed.
	 */
	private int resultCode = 200;
	public EdithippingAddressFragment() {

	}

	public EdithippingAddressFragment(Activity activity) {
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
		setTitle("编辑收货地址");
		showLeftBtn();
		setRightBtnText("确定");
		showRightBtn();
		// Must precede loadAddressDetail, whose request sends addressId; initViews must precede
		// both bindListeners and fillForm, which use the views it looks up.
		readAddressId();
		initViews();
		bindListeners();
		loadAddressDetail();
	}

	public void readAddressId() {
		addressId = activity.getIntent().getStringExtra("id");
	}

	public void initViews() {
		View view = getView();
		areaLayout =(RelativeLayout) view.findViewById(R.id.get_area);
		cityText = (TextView)view.findViewById(R.id.city_string);
		nameEdit = (EditText) view.findViewById(R.id.person_name);
		addressEdit = (EditText) view.findViewById(R.id.detail_address);
		zipEdit = (EditText) view.findViewById(R.id.zip_code);
		telEdit = (EditText) view.findViewById(R.id.person_tel);

	}

	public void bindListeners() {
		// Only the area row is registered in this method.
		areaLayout.setOnClickListener(this);
	}

	/**
	 * Request code for the province picker; onActivityResult does not check it.
	 */
	int requestCode = 250;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_area:
			Intent intent = new Intent(activity,ProvinceAcitivty.class);
			intent.putExtra("type", "edit");
			startActivityForResult(intent, requestCode);
			break;
		case R.id.right_btn:
			// saveAddress reads the address object that validateInput builds, so it must only run
			// after validation returns true.
			if (validateInput()){
				saveAddress();
			}
			break;
		case R.id.left_btn:
			activity.finish();
			break;
		}

	}

	public boolean validateInput() {
		// A new entity on every call, so values from an earlier attempt never leak into this one.
		address = new MyAddressEntity();
		String name = nameEdit.getText().toString();
		String detailAddress = addressEdit.getText().toString();
		String zip = zipEdit.getText().toString();
		String tel = telEdit.getText().toString();
		
		String  cityString = cityText.getText().toString();
		// Checks stop at the first failure and show one toast: name, area label, empty phone, zip
		// (only when one was entered), then phone format.
		if (StringUtils.isEmpty(name)) {
			showToast("姓名不能为空", activity);
		} 
		else if (StringUtils.isEmpty(cityString)) {
			showToast("所在地区不能为空",activity);
		}else  if (StringUtils.isEmpty(tel)) {
			showToast("电话格式不正确",activity);
		}else if(!StringUtils.isEmpty(zip) &&!isValidZip(zip)){
			showToast("邮编格式不正确",activity);
		}else if (!isValidPhone(tel)) {
			showToast("电话格式不正确",activity);
		} else{
			address.setAddress(detailAddress);
			address.setShippingName(name);
			address.setZipCode(zip);
			address.setShippingTel(tel);
			// An empty shippingType falls back to "2"; fillForm stores "" when the server's type
			// is null, so that case also sends "2".
			if (!StringUtils.isEmpty(shippingType)){
				address.setType(shippingType);
			} else {
				address.setType("2");
			}
			address.setUserUid(userUid);
			address.setId(addressId);
			address.setProvinceId(provinceId);
			address.setCityId(cityId);
			address.setAreaId(areaId);
			return true;
		}
		return false;
	}

	public boolean isValidZip(String zipNum) {
		// matches() needs the whole input to fit: a nonzero digit and five more digits. "100000"
		// passes; "012345" and "1000000" fail.
		Pattern p = Pattern.compile("[1-9]\\d{5}(?!\\d)");
		return p.matcher(zipNum).matches();
	}

	public static boolean isValidPhone(String phone) {
		// Eleven digits, a leading 1 and then 3–9: "13812345678" passes, while "12812345678" and
		// "1381234567" fail.
		Pattern p = Pattern.compile("^[1][3-9][0-9]{9}$"); // 验证手机号
		return p.matcher(phone).matches();
	}
	private class AddressSaveTask extends NetworkRequestHelper{

		public AddressSaveTask(Activity activity, String message, boolean cancelable, boolean showDialog) {
			super(activity, message, cancelable, showDialog);
		}

		@Override
		public Object parseResponse(JSONObject json) {
			// Returns the server's info text, or null with lastError set when the key is missing.
			String info = null;
			try {
				info = json.getString("info");
			} catch (JSONException e) {
				e.printStackTrace();
				lastError = new VolleyError("JSON解析错误");
			}
			return info;
		}

		@Override
		public void onSuccess(Object response) {
			onSaved((String) response);
		}
		public void onSaved(String result ) {
			// Only a parsed reply closes the screen; otherwise the form stays open for another
			// try.
			if (lastError == null && result != null){
				showToast(result, activity);
				activity.setResult(resultCode);
				activity.finish();
			}
			
		}
		@Override
		public void onError(VolleyError error) {
			
		}
		
	}
	 private void saveAddress(){
		 // The zip code goes out as "youbian" and the city id as "citys_id", the keys this
		 // endpoint reads.
		 Map<String, String> params = new HashMap<String, String>();
		 params.put("user_uid", address.getUserUid());
		 params.put("address", address.getAddress());
		 params.put("shipping_name", address.getShippingName());
		 params.put("shipping_tel", address.getShippingTel());
		 params.put("youbian", address.getZipCode());
		 params.put("type", address.getType());
		 params.put("id", address.getId());
		 params.put("province_id", address.getProvinceId());
		 params.put("citys_id", address.getCityId());
		 params.put("area_id", address.getAreaId());
		 // The last flag is false, so no waiting dialog is shown while saving.
		 AddressSaveTask task = new AddressSaveTask(activity, getResources().getString(R.string.please_wait_a_latter), true, false);
		 task.postJson("http://api.example/app/index.php?s=/Jmobile/ShippingAddress/save", params);
	 }
	 public void loadAddressDetail(){
		 Map<String, String> params = new HashMap<String, String>();
		 // The detail lookup needs both the user's uid and the id read from the intent.
		 params.put("user_uid", userUid);
		 params.put("id", addressId);
		 AddressDetailLoadTask task = new AddressDetailLoadTask(activity, getResources().getString(R.string.please_wait_a_latter), true, false);
		 task.postJson("http://api.example/app/index.php?s=/Jmobile/ShippingAddress/detail", params);
	 }
	 private class AddressDetailLoadTask extends NetworkRequestHelper{

		public AddressDetailLoadTask(Activity activity, String message, boolean cancelable, boolean showDialog) {
			super(activity, message, cancelable, showDialog);
		}

		@Override
		public Object parseResponse(JSONObject json) {
			// Any missing key makes the whole result null with lastError set, so fillForm is
			// skipped and the form stays empty.
			MyAddressEntity result = null;
			try {
				result = new MyAddressEntity();
				JSONObject info = json.getJSONObject("data");
				result.setAddress(info.getString("address"));
				result.setShippingName(info.getString("shipping_name"));
				result.setShippingTel(info.getString("shipping_tel"));
				result.setType(info.getString("type"));
				result.setZipCode(info.getString("youbian"));
				result.setProvinceName(info.getString("province_name"));
				result.setCityName(info.getString("city_name"));
				result.setAreaName(info.getString("area_name"));
				result.setProvinceId(info.getString("province_id"));
				result.setCityId(info.getString("city_id"));
				result.setAreaId(info.getString("area_id"));
			} catch (JSONException e) {
				e.printStackTrace();
				lastError = new VolleyError("JSON解析错误");
				result = null;
			}
			return result;
		}

		@Override
		public void onSuccess(Object response) {
			onAddressLoaded((MyAddressEntity) response);
		}
		public void onAddressLoaded(MyAddressEntity result) {
			if (lastError == null && result != null){
				fillForm(result);
			}
		}
		@Override
		public void onError(VolleyError error) {
			
		}
		 
	 }
	 public void fillForm(MyAddressEntity entity){
		 // Null names become "", so the label keeps both spaces: province "A", city null and area
		 // "C" give "A  C".
		 String province = entity.getProvinceName() == null?"":entity.getProvinceName(); 
		 String city = entity.getCityName() == null?"":entity.getCityName();
		 String area = entity.getAreaName() == null?"":entity.getAreaName();
		 
	     cityText.setText(province + " " + city + " " + area  );
		 nameEdit.setText(entity.getShippingName());
		 addressEdit.setText(entity.getAddress());
		 // A stored zip of "0" is taken to mean no zip, and the field is left blank.
		 if (!"0".equals(entity.getZipCode())) {
			 zipEdit.setText(entity.getZipCode());
		 }
		 telEdit.setText(entity.getShippingTel());
		 // Kept for validateInput, which sends "2" when this ends up empty.
		 shippingType = entity.getType()==null?"":entity.getType();
		 provinceId = entity.getProvinceId();
		 cityId = entity.getCityId();
		 areaId = entity.getAreaId();
	 }
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only a default case, so every result code, including a cancelled picker, comes here;
		// only a null intent skips the update.
		switch (resultCode) {
		default:
			
			if (intent != null) {
				provinceName = intent.getStringExtra("proName");
				provinceId = intent.getStringExtra("proID");
				areaName =  intent.getStringExtra("areaName");
				cityId = intent.getStringExtra("cityID");
				cityName = intent.getStringExtra("cityName");
				// The ids are overwritten with whatever extras arrived, even when the label check
				// below fails and the old label stays on screen.
				areaId = intent.getStringExtra("areaID");
			
				// The label changes only when all six picker values are present.
				if(!StringUtils.isEmpty(areaId) && !StringUtils.isEmpty(provinceName) 
						&&!StringUtils.isEmpty(provinceId) &&!StringUtils.isEmpty(areaName)
						&&!StringUtils.isEmpty(cityId) &&!StringUtils.isEmpty(cityName)){
					cityText.setText(provinceName+" "+cityName+" "+areaName);  
				}
					
				LogUtils.debug("areaID"+areaId);
			}
			break;
		}
	}
}
